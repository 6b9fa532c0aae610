/*
 * Resets a password by phone verification, reusing CodePresenter for sending the SMS code and
 * running the countdown. resetPassword posts the phone, the code and the MD5 hash of the new
 * password to modifyPwdByPhoneVerify. Success shows a toast and then calls onResetPasswordSuccess;
 * failure toasts the server message.
 */
package com.pelralia.educationproject.login.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.login.contract.ResetPasswordContract;
import com.pelralia.educationproject.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import common.log.core.Logger;

public class ResetPasswordPresenter extends CodePresenter<ResetPasswordContract.ResetPasswordView>
        implements ResetPasswordContract.ResetPasswordCallback {


    public ResetPasswordPresenter(ResetPasswordContract.ResetPasswordView view) {
        super(view);
    }

    @Override
    public void resetPassword(boolean isLoading, String phone, String code, String password) {
        // Hashed the same way as password login: NewPwd carries the lowercase MD5 of the new
        // password, with Md5 set to true.
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("Code", code);
        map.put("NewPwd", AppUtils.md5LowerCase(password));
        map.put("Md5", true);
        RequestBody requestBody = getRequestBody(new com.google.gson.Gson().toJson(map));
        addDisposable(getApi().modifyPwdByPhoneVerify(requestBody), new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String userInfo) {
                // The response string is only logged; nothing from it reaches the view.
                Logger.d("onSuccess==" + userInfo);
                if(isViewNull()){
                    return;
                }
                getView().showToast(com.yst.education.R.string.reset_password_success);
                getView().onResetPasswordSuccess();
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
}
