package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;

/**
 * A class that can be chosen when buying a face-to-face course.
 */
public class ClassBean implements Serializable, PickerItem {

    private String Id;
    private String ItemName;

    public String getId() {
        return Id;
    }

    public String getItemName() {
        return ItemName;
    }

    @Override
    public String getWheelText() {
        return ItemName;
    }
}
