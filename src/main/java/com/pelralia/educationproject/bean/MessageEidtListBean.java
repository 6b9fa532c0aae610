package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * An option of the profile editor (sex, education).
 */
public class MessageEidtListBean implements Serializable {

    private String Id;
    private String ItemName;

    public String getId() {
        return Id;
    }

    public String getItemName() {
        return ItemName;
    }
}
