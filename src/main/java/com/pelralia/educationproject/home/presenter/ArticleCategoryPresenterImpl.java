/*
 * Fetches article categories and passes them to the view. loadCategories wraps data in a request
 * body and gives the call and a BaseObserver to addDisposable. The observer's callbacks then
 * either show the error as a toast or call showCategories.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ArticleCategoryBean;
import com.pelralia.educationproject.contract.content.ArticleCategoryContract;

import java.util.List;

import common.log.core.Logger;

public class ArticleCategoryPresenterImpl extends BasePresenter<ArticleCategoryContract.ArticleCategoryView> implements ArticleCategoryContract.ArticleCategoryPresenter {

    public ArticleCategoryPresenterImpl(ArticleCategoryContract.ArticleCategoryView view) {
        super(view);
    }

    @Override
    public void loadCategories(boolean isShowDialog, String data) {
        // The observer is built from the current view and isShowDialog. Both callbacks check
        // isViewNull() first, and when it is true nothing reaches the view.
        addDisposable(getApi().getArticleTypeCombobox(getRequestBody(data)), new BaseObserver<List<ArticleCategoryBean>>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                // A failure only produces a toast; showCategories is not called on this path.
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(List<ArticleCategoryBean> model) {
                if (isViewNull()) return;
                getView().showCategories(model);
            }
        });
    }

}
