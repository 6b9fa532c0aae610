/*
 * Holds an empty class with no members, and nothing shown here refers to it.
 */
package com.pelralia.educationproject.mvp.base;

public class Placeholder {

}
