/*
 * Backs a favorites list. loadDetail fetches the list through getStudentFavorite, read as
 * JsonType.ROWS into CollectionBean items. loadPage and loadSubPage send addStudentToFavorite and
 * clearFavorite requests for one item. Each request is registered with addDisposable and handled
 * by a BaseObserver built from the view and the isShowLoading flag. Every callback returns early
 * when isViewNull() reports no view, and otherwise reports back through PagedListContract.View2.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CollectionBean;
import com.pelralia.educationproject.module.user.contract.PagedListContract;

import java.util.List;
import common.log.core.Logger;

public class CollectionPresenter extends BasePresenter<PagedListContract.View2> implements PagedListContract.Presenter {

    public CollectionPresenter(PagedListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadDetail(boolean isShowLoading, String params) {
        // A failed fetch shows the error message and then calls showItems(false, null), so the
        // view must accept a null list on failure.
        addDisposable(getApi().getStudentFavorite(getRequestBody(params)), JsonType.ROWS, new BaseObserver<List<CollectionBean>>(getView(), isShowLoading) {
            @Override
            public void onSuccess(List<CollectionBean> response) {
                Logger.d("onSuccess==" + response);
                if (isViewNull()) {
                    return;
                }
                getView().showItems(true,response);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("onError==" + message);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(message);
                getView().showItems(false,null);
            }
        });
    }

    @Override
    public void loadPage(boolean isShowLoading, String params, int position) {
        // position is not sent to the server; it is only handed back to showPage so the view knows
        // which row the request concerned. A failure only shows a toast and leaves the row as it
        // was.
        addDisposable(getApi().addStudentToFavorite(getRequestBody(params)), new BaseObserver<String>(getView(), isShowLoading) {
            @Override
            public void onSuccess(String response) {
                Logger.d("onSuccess==" + response);
                if (isViewNull()) {
                    return;
                }
                getView().showPage(true,position);

            }

            @Override
            public void onError(int code, String message) {
                Logger.d("onError==" + message);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(message);
            }
        });
    }

    @Override
    public void loadSubPage(boolean isShowLoading, String params, int position) {
        // Mirrors loadPage with clearFavorite, and reports success through showCount(true,
        // position) instead of showPage.
        addDisposable(getApi().clearFavorite(getRequestBody(params)), new BaseObserver<String>(getView(), isShowLoading) {
            @Override
            public void onSuccess(String response) {
                Logger.d("onSuccess==" + response);
                if (isViewNull()) {
                    return;
                }
                getView().showCount(true,position);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("onError==" + message);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(message);
            }
        });
    }

}
