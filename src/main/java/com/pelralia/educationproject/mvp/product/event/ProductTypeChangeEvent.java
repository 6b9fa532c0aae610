package com.pelralia.educationproject.mvp.product.event;

import com.pelralia.educationproject.bean.ProductDetailCoursesBean;

/**
 * Course of a product: type 1 switches to the course, type 0 reports its play progress.
 */
public class ProductTypeChangeEvent {
    private ProductDetailCoursesBean coursesBean;
    private int type;

    public ProductTypeChangeEvent(ProductDetailCoursesBean coursesBean) {
        this(coursesBean, 1);
    }

    public ProductTypeChangeEvent(ProductDetailCoursesBean coursesBean, int type) {
        this.coursesBean = coursesBean;
        this.type = type;
    }

    public ProductDetailCoursesBean getCoursesBean() {
        return coursesBean;
    }

    public int getType() {
        return type;
    }
}
