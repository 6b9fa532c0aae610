/*
 * Fetches auth info through getSystemInfoByKey and opens a web page on the view with the authType
 * it was asked for. The returned info is passed on success and null on error. Either way nothing
 * reaches the view once isViewNull reports true.
 */
package com.pelralia.educationproject.login.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.login.contract.AuthContract;

import okhttp3.RequestBody;
import common.log.core.Logger;

public class AuthPresenter extends BasePresenter<AuthContract.AuthView> implements AuthContract.AuthCallback {


    public AuthPresenter(AuthContract.AuthView view) {
        super(view);
    }

    /**
     * authType is final so the anonymous observer can capture it and hand it back unchanged with
     * the result.
     */
    @Override
    public void requestAuthInfo(boolean isLoading, String json, final int authType) {
        RequestBody requestBody = getRequestBody(json);
        addDisposable(getApi().getSystemInfoByKey(requestBody), JsonType.DATA, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String info) {
                Logger.d("onSuccess==" + info);
                if(isViewNull()){
                    return;
                }
                getView().openWebPage(info, authType);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("onError==" + msg);
                if(isViewNull()){
                    return;
                }
                // Passing null instead of skipping the call means the view hears back on failure
                // too, with the same authType.
                getView().openWebPage(null, authType);
            }
        });
    }


}
