/*
 * Binds the inherited ProductDetailPresenter to the first-page view type and adds no behaviour of
 * its own.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.content.contract.FirstProductContract;

/**
 * 产品详情首页: every load of ProductDetailPresenter, for FirstProductDetailActivity.
 */
public class FirstProductPresenter extends ProductDetailPresenter<FirstProductContract.View2> {
    /**
     * The view goes straight to the superclass, which does all the work.
     */
    public FirstProductPresenter(FirstProductContract.View2 view) {
        super(view);
    }
}
