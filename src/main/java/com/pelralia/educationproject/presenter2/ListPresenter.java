/*
 * Feeds a ReportContract view's list: each page request converts params into a body for
 * getWalletLogGrid, and the page number passed in by BaseRefreshPresenter is not forwarded.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.ReportContract;

import io.reactivex.Observable;

public class ListPresenter extends BaseRefreshPresenter<ReportContract.View2> implements ReportContract.Presenter {

    public ListPresenter(ReportContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getWalletLogGrid(getRequestBody(params));
    }
}
