/*
 * Provides the list for a FavoriteContract view by building a request body from params and calling
 * getMyOrder, the same endpoint ItemPresenter uses; the page argument is dropped.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.FavoriteContract;

import io.reactivex.Observable;

public class PageDataPresenter extends BaseRefreshPresenter<FavoriteContract.View2> implements FavoriteContract.Presenter {


    public PageDataPresenter(FavoriteContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getMyOrder(getRequestBody(params));
    }




}
