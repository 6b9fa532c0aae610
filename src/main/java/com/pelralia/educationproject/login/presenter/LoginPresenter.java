/*
 * Logs in by SMS code, on top of the code sending and countdown inherited from CodePresenter. The
 * caller's JSON goes to registerStudent. On success the returned user is stored under key_user
 * before the view is told, and on error the server message is toasted.
 */
package com.pelralia.educationproject.login.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.login.contract.LoginContract;
import com.pelralia.educationproject.utils.SpUtils;

import okhttp3.RequestBody;
import common.log.core.Logger;

public class LoginPresenter extends CodePresenter<LoginContract.LoginView> implements LoginContract.LoginCallback {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void loginByCode(boolean isLoading, String json) {
        RequestBody requestBody = getRequestBody(json);
        addDisposable(getApi().registerStudent(requestBody),
                new BaseObserver<UserBean>(getView(), isLoading) {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        Logger.d("onSuccess==" + userBean);
                        if(isViewNull()){
                            return;
                        }
                        // Storing under key_user before onLoginSuccess means whatever the view
                        // does next can already read the saved user.
                        getView().showToast(com.yst.education.R.string.login_success);
                        //将返回的数据存储到本地
                        SpUtils.getDefault().putObject("key_user", userBean);
                        //登录成功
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
