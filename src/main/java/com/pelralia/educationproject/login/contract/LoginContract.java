/*
 * Pairs SMS code login with code sending: the callback adds loginByCode to sendCode, and the view
 * adds a success hook to the code view.
 */
package com.pelralia.educationproject.login.contract;

public class LoginContract {
    /**
     * 手机验证码登录
     */
    public interface LoginCallback extends CodeContract.SendCodeCallback {

        void loginByCode(boolean isLoading, String map);

    }

    public interface LoginView extends CodeContract.CodeView {

        void onLoginSuccess();
    }
}
