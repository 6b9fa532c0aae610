/*
 * Supplies BaseRefreshPresenter with the request it runs: createObservable posts params to
 * getStudentCoupons and ignores refreshStyle, so every refresh style issues the same request.
 */
package com.pelralia.educationproject.presenter2;

import io.reactivex.Observable;

import com.pelralia.educationproject.module.user.contract.ShareContract;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;

public class DetailPresenter extends BaseRefreshPresenter<ShareContract.View2> implements ShareContract.Presenter {

    public DetailPresenter(ShareContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int refreshStyle, String params) {
        return getApi().getStudentCoupons(getRequestBody(params));
    }

}
