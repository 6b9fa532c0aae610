package com.pelralia.educationproject.mvp.product.event;

import com.pelralia.educationproject.bean.ProductDetailBean;

/**
 * Product detail handed between the detail screen and its pages: type 0 replace, 1 bought,
 * 2 new detail.
 */
public class ProductDetailBeanEvent {
    private ProductDetailBean productDetailBean;
    private int type;

    public ProductDetailBeanEvent(ProductDetailBean productDetailBean, int type) {
        this.productDetailBean = productDetailBean;
        this.type = type;
    }

    public ProductDetailBeanEvent(int type) {
        this.type = type;
    }

    public ProductDetailBean getProductDetailBean() {
        return productDetailBean;
    }

    public int getType() {
        return type;
    }
}
