/*
 * Supplies the coupon-list request for a paging refresh presenter; createObservable ignores the
 * page number and builds the body from the key alone, so every page sends the same request.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.contract.SharedContract;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;

import io.reactivex.Observable;

public class CouponPresenter extends BaseRefreshPresenter<SharedContract.SharedView> implements SharedContract.SharedPresenter {
    public CouponPresenter(SharedContract.SharedView view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String key) {
        return getApi().getStudentCoupons(getRequestBody(key));
    }

}
