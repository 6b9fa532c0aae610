/*
 * Leaf row of the course list, wrapping one ProductDetailCoursesBean; it has no children and
 * always reports TYPE_LEVEL_2. The course is stored as given, so changes to its position, Speed
 * and playing show through.
 */
package com.pelralia.educationproject.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Third level of the course list (item type 2): one course.
 */
public class UnitThirdBean implements MultiItemEntity {

    public static final int TYPE_LEVEL_2 = 2;

    private ProductDetailCoursesBean coursesBean;

    public UnitThirdBean(ProductDetailCoursesBean coursesBean) {
        this.coursesBean = coursesBean;
    }

    public ProductDetailCoursesBean getCoursesBean() {
        return coursesBean;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_2;
    }
}
