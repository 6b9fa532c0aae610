/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.pelralia.educationproject.widget;

public class PlaceholderWidget {

}
