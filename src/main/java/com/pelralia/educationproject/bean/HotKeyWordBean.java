package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A hot search keyword; ImgId is an icon set by the app.
 */
public class HotKeyWordBean implements Serializable {

    private String Keywords;
    private int ImgId;

    public String getKeywords() {
        return Keywords;
    }

    public int getImgId() {
        return ImgId;
    }

    public void setImgId(int ImgId) {
        this.ImgId = ImgId;
    }
}
