/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelralia.educationproject.utils;

public class Reserved {
}
