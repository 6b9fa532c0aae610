/*
 * Handles password login and user-info lookup. requestUserInfo posts the caller's JSON to
 * getSystemInfoByKey and returns the text to the view tagged with the loginType it was given.
 * loginByPassword builds its own JSON, sending the password as a lowercase MD5 hash. On success it
 * stores the user under key_user before telling the view. In both paths an error is shown as a
 * toast of the server message.
 */
package com.pelralia.educationproject.login.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.login.contract.PasswordLoginContract;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import common.log.core.Logger;

/**
 * 获取用户信息
 */

public class PasswordLoginPresenter extends BasePresenter<PasswordLoginContract.UserView>
        implements PasswordLoginContract.UserCallback {


    public PasswordLoginPresenter(PasswordLoginContract.UserView view) {
        super(view);
    }

    @Override
    public void requestUserInfo(boolean isLoading, String json, final int loginType) {
        RequestBody requestBody = getRequestBody(json);
        addDisposable(getApi().getSystemInfoByKey(requestBody), JsonType.DATA, new BaseObserver<String>(getView(), isLoading) {
            @Override
            public void onSuccess(String userInfo) {
                Logger.d("onSuccess==" + userInfo);
                if(isViewNull()){
                    return;
                }
                getView().onUserInfo(loginType, userInfo);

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
    public void loginByPassword(boolean isLoading, String username, String password) {
        // Sends the phone, a fixed type of 2, the lowercase MD5 hash of the password rather than
        // the password itself, and an Md5 flag set to true.
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", username);
        map.put("type", 2);
        map.put("PassWord", AppUtils.md5LowerCase(password));
        map.put("Md5", true);

        RequestBody requestBody = getRequestBody(new com.google.gson.Gson().toJson(map));
        addDisposable(getApi().login(requestBody), new BaseObserver<UserBean>(getView(), isLoading) {
            @Override
            public void onSuccess(UserBean user) {
                if(isViewNull()){
                    return;
                }
                getView().showToast(com.yst.education.R.string.login_success);
                //将返回的数据存储到本地
                SpUtils.getDefault().putObject("key_user", user);
                // The user was stored just above, so the view's success handler can read it from
                // key_user.
                getView().onLoginSuccess();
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
