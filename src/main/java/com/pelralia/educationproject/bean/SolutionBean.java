/*
 * Read-only card data for one solution: an id, title, type name, description, a case text and two
 * image URL fields. With no setters, every field stays null unless reflection or deserialization
 * fills it, so views must allow for missing text or images.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A solution (training plan) of the home page.
 */
public class SolutionBean implements Serializable {

    private String SolutionId;
    private String Title;
    private String SolutionTypeName;
    private String Description;
    private String SolutionCase;
    private String AdvertImgOss;
    private String AppImgUrlOss;

    public String getSolutionId() {
        return SolutionId;
    }

    public String getTitle() {
        return Title;
    }

    public String getSolutionTypeName() {
        return SolutionTypeName;
    }

    public String getDescription() {
        return Description;
    }

    public String getSolutionCase() {
        return SolutionCase;
    }

    public String getAdvertImgOss() {
        return AdvertImgOss;
    }

    public String getAppImgUrlOss() {
        return AppImgUrlOss;
    }
}
