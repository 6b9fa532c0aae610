/*
 * Pairs a product with its name, image path and how many notes it has. All values are read only
 * through getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A product with the number of notes written on it.
 */
public class NoteListBean implements Serializable {

    private String ProductId;
    private String Name;
    private String ImgFullPath;
    private int NoteNumber;

    public String getProductId() {
        return ProductId;
    }

    public String getName() {
        return Name;
    }

    public String getImgFullPath() {
        return ImgFullPath;
    }

    public int getNoteNumber() {
        return NoteNumber;
    }
}
