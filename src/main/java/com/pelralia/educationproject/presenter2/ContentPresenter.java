/*
 * Supplies a CommentContract view's list by turning params into a request body for
 * getStudentOrders; the page number handed in by BaseRefreshPresenter is not forwarded to the
 * request.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.CommentContract;

import io.reactivex.Observable;

public class ContentPresenter extends BaseRefreshPresenter<CommentContract.View2> implements CommentContract.Presenter {

    public ContentPresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getStudentOrders(getRequestBody(params));
    }
}
