/*
 * Holds one lecture category as an id and a display name, read only through getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A lecture category.
 */
public class LectureCategoryBean implements Serializable {

    private String Id;
    private String ItemName;

    public String getId() {
        return Id;
    }

    public String getItemName() {
        return ItemName;
    }
}
