/*
 * Holds one home-page hot category: project type and project codes and names, an abbreviation and
 * an image address. All values are read only through getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A hot course category on the home page.
 */
public class HotCategoryBean implements Serializable {

    private String ProjectTypeCode;
    private String ProjectTypeName;
    private String ProjectCode;
    private String ProjectName;
    private String Abbreviation;
    /**
     * The image address is plain text, and nothing here checks it.
     */
    private String ImgUrlOss;

    public String getProjectTypeCode() {
        return ProjectTypeCode;
    }

    public String getProjectTypeName() {
        return ProjectTypeName;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getAbbreviation() {
        return Abbreviation;
    }

    public String getImgUrlOss() {
        return ImgUrlOss;
    }
}
