package com.pelralia.educationproject.picker;

/**
 * An item that shows one line of text in a picker or tag list.
 */
public interface PickerItem {

    String getWheelText();
}
