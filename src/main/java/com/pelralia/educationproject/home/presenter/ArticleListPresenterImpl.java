/*
 * Loads the article list. The request body is built from data, and the reply goes through
 * addDisposable with JsonType.ROWS. The observer then reports to showArticleList with a success
 * flag.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.contract.content.ArticleContract;

import java.util.List;

import common.log.core.Logger;

public class ArticleListPresenterImpl extends BasePresenter<ArticleContract.ArticleListView> implements ArticleContract.ArticleListPresenter {

    public ArticleListPresenterImpl(ArticleContract.ArticleListView view) {
        super(view);
    }

    @Override
    public void loadArticles(boolean isShowDialog, String data) {
        addDisposable(getApi().getArticleList(getRequestBody(data)), JsonType.ROWS, new BaseObserver<List<ArticleBean>>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // showArticleList(false, null) still runs after the toast, so the view must accept
                // a null list on failure.
                getView().showArticleList(false, null);
            }

            @Override
            public void onSuccess(List<ArticleBean> model) {
                if (isViewNull()) return;
                // On success the model is passed on unchanged, with true.
                getView().showArticleList(true, model);
            }
        });
    }

}
