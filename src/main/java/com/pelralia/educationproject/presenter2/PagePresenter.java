/*
 * Fetches one value from getSystemInfoByKey for a SettingContract view and passes it to
 * showPrivacyPolicy with the caller's position; failures become a toast with the server message.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.ui.mine.contract.SettingContract;
import common.log.core.Logger;

public class PagePresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {


    public PagePresenter(SettingContract.SettingView view) {
        super(view);
    }

    @Override
    public void loadPageData(boolean showLoading, String params, final int position) {
        addDisposable(getApi().getSystemInfoByKey(getRequestBody(params)), JsonType.DATA, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showPrivacyPolicy(position, result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });

    }

}
