/*
 * Top level of a product's course tree: one subject and its catalogs, each a
 * ProductDetailCatalogsBean holding courses. It is read-only, and Catalogs is null if never set.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A subject of a product's course list.
 */
public class ProductDetailCourseListBean implements Serializable {

    private String SubjectId;
    private String SubjectName;
    private List<ProductDetailCatalogsBean> Catalogs;

    public String getSubjectId() {
        return SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public List<ProductDetailCatalogsBean> getCatalogs() {
        return Catalogs;
    }
}
