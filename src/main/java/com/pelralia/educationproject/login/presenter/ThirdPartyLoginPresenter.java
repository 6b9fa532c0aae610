/*
 * Drives third-party login on top of CodePresenter's SMS code sending. requestThirdPartyInfo
 * fetches info by key and hands it to the view with its loginType. thirdPartyLogin posts the
 * caller's JSON to login, tags the returned user with loginType and stores it under key_user. An
 * error with code 5 sends the view to phone binding, and any other error is toasted.
 */
package com.pelralia.educationproject.login.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.login.contract.ThirdPartyLoginContract;
import com.pelralia.educationproject.utils.SpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import common.log.core.Logger;

public class ThirdPartyLoginPresenter extends CodePresenter<ThirdPartyLoginContract.ThirdPartyLoginView> implements ThirdPartyLoginContract.ThirdPartyLoginCallback {

    public ThirdPartyLoginPresenter(ThirdPartyLoginContract.ThirdPartyLoginView view) {
        super(view);
    }


    @Override
    public void requestThirdPartyInfo(boolean isLoading, String json, final int loginType) {
        RequestBody requestBody = getRequestBody(json);
        addDisposable(getApi().getSystemInfoByKey(requestBody), JsonType.DATA, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String info) {
                Logger.d("onSuccess==" + info);
                if(isViewNull()){
                    return;
                }
                getView().onThirdPartyInfo(loginType, info);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("onError==" + msg);
                if(isViewNull()){
                    return;
                }
                getView().showToast(msg);
            }
        });
    }

    @Override
    public void thirdPartyLogin(boolean isLoading, String json, final int loginType) {
        // Builds the body here with a UTF-8 JSON media type instead of going through
        // getRequestBody; the caller's JSON is sent as given.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        addDisposable(getApi().login(requestBody), new BaseObserver<UserBean>(getView(), isLoading) {

            @Override
            public void onSuccess(UserBean userBean) {
                Logger.d("onSuccess==" + userBean);
                // A null user is dropped silently, so nothing is stored and the view gets neither
                // toast nor success call. Otherwise the user is tagged with loginType before
                // storing, so the saved record keeps which login type produced it.
                if (isViewNull() || userBean == null) {
                    return;
                }
                //第三方登录类型
                userBean.setLoginType(loginType);
                //将返回的数据存储到本地
                SpUtils.getDefault().putObject("key_user", userBean);
                getView().showToast(com.yst.education.R.string.login_success);
                getView().onThirdPartyLoginSuccess();

            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                //code == 5 需要绑定手机号
                if (code == 5) {
                    // Code 5 is the only error handled apart: any msg with code 5 ends in the bind
                    // prompt and onPhoneBindRequired, while code 4, for example, just toasts msg.
                    getView().showToast(com.yst.education.R.string.please_bind_phone);
                    getView().onPhoneBindRequired();
                } else {
                    getView().showToast(msg);
                }
            }
        });
    }


}
