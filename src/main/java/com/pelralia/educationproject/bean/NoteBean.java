/*
 * Holds one note on a course: its id, product and catalog course, title, text and creation date.
 * The course name, text and date have setters, so an edited note can be updated in place while its
 * ids stay fixed.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A note on a course.
 */
public class NoteBean implements Serializable {

    private String Id;
    private String ProductId;
    private String ProductName;
    private String CatalogCourseId;
    private String CatalogCourseName;
    private String Title;
    private String Description;
    /**
     * The date is text, and setCreateDate stores whatever string it is given.
     */
    private String CreateDate;

    public String getId() {
        return Id;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getCatalogCourseId() {
        return CatalogCourseId;
    }

    public String getCatalogCourseName() {
        return CatalogCourseName;
    }

    public void setCatalogCourseName(String CatalogCourseName) {
        this.CatalogCourseName = CatalogCourseName;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }
}
