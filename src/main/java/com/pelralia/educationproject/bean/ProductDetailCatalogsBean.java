/*
 * Middle level of a product's course tree: a catalog between a subject
 * (ProductDetailCourseListBean) and its courses (ProductDetailCoursesBean). The Courses list is
 * null if never set.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A catalog of a product's course list.
 */
public class ProductDetailCatalogsBean implements Serializable {

    private String CatalogId;
    private String CatalogName;
    private List<ProductDetailCoursesBean> Courses;

    public String getCatalogId() {
        return CatalogId;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public List<ProductDetailCoursesBean> getCourses() {
        return Courses;
    }
}
