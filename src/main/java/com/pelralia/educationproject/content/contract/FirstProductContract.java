/*
 * Declares the first product-detail page's view role, identical to ProductDetailContract.View2.
 */
package com.pelralia.educationproject.content.contract;

/**
 * 产品(课程/讲座)详情首页
 */
public class FirstProductContract {

    public interface View2 extends ProductDetailContract.View2 {
    }
}
