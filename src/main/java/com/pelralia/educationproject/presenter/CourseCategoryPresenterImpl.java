/*
 * Fetches the three data sets of the course filter screen and passes each to its own view method.
 * Every loader builds a request body from the given JSON, subscribes through addDisposable with a
 * BaseObserver bound to the view and the isLoading flag, and checks isViewNull before touching the
 * view. Categories and products report success as true with the data, and failure as a toast
 * followed by false with null. The right-hand filter only shows a toast when it fails.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.contract.CourseCategoryContract;

import java.util.List;
import common.log.core.Logger;

/**
 * 课程筛选：课程分类树、右侧筛选条件、商品列表
 */
public class CourseCategoryPresenterImpl extends BasePresenter<CourseCategoryContract.CourseCategoryView> implements CourseCategoryContract.CourseCategoryPresenter {

    public CourseCategoryPresenterImpl(CourseCategoryContract.CourseCategoryView view) {
        super(view);
    }

    @Override
    public void loadCategories(boolean isLoading) {
        // The category tree takes no filter, so its request body is built from empty JSON.
        addDisposable(getApi().getProjectList(getRequestBody("")), new BaseObserver<List<CourseCategoryBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<CourseCategoryBean> data) {
                Logger.d("onSuccess==" + data);
                // The view may be detached by the time the response arrives, so all UI work is
                // skipped then.
                if (isViewNull())
                    return;
                getView().showCategories(true, data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                getView().showToast(errorMsg);
                // Tells the view the load failed and passes no list.
                getView().showCategories(false, null);
            }
        });
    }

    @Override
    public void loadCategoryRight(boolean isLoading, String json) {
        addDisposable(getApi().getProjectTypeList(getRequestBody(json)), new BaseObserver<CourseCategoryRightBean>(getView(), isLoading) {
            @Override
            public void onSuccess(CourseCategoryRightBean data) {
                Logger.d("onSuccess==" + data);
                if (isViewNull())
                    return;
                getView().showCategoryRight(data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                // Nothing is passed to showCategoryRight on failure, so the view keeps whatever
                // filter it already shows.
                getView().showToast(errorMsg);
            }
        });
    }

    @Override
    public void loadProducts(boolean isLoading, String json) {
        addDisposable(getApi().getProductList(getRequestBody(json)), JsonType.ROWS, new BaseObserver<List<ProductDetailBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<ProductDetailBean> data) {
                Logger.d("onSuccess==" + data);
                if (isViewNull())
                    return;
                getView().showProducts(true, data);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull())
                    return;
                getView().showToast(errorMsg);
                // Reports failure the same way as loadCategories: the toast comes first, then a
                // false flag with no data.
                getView().showProducts(false, null);
            }
        });
    }
}
