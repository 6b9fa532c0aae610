/*
 * Loads one article and shows it. loadArticle passes data straight to getArticle and routes the
 * reply through addDisposable with JsonType.ARTICLE. The observer then calls showArticle or shows
 * a toast.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.contract.content.ArticleDetailContract;

import common.log.core.Logger;

public class ArticleDetailPresenterImpl extends BasePresenter<ArticleDetailContract.ArticleDetailView> implements ArticleDetailContract.ArticleDetailPresenter {

    public ArticleDetailPresenterImpl(ArticleDetailContract.ArticleDetailView view) {
        super(view);
    }

    @Override
    public void loadArticle(boolean isShowDialog, String data) {
        // data is the first argument to getArticle, not the body; the body comes from
        // getRequestBody with an empty string.
        addDisposable(getApi().getArticle(data, getRequestBody("")), JsonType.ARTICLE, new BaseObserver<ArticleBean>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                // A failure only produces a toast, and showArticle is not called.
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(ArticleBean articleBean) {
                Logger.d("onSuccess==" + articleBean);
                if (isViewNull()) return;
                getView().showArticle(articleBean);
            }
        });
    }

}
