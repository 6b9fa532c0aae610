/*
 * The callback fetches third-party info and performs the login, while the view receives that info
 * tagged with its login type, a success hook, or a demand to bind a phone number first.
 */
package com.pelralia.educationproject.login.contract;

/**
 * 第三方登录
 *
 */

public class ThirdPartyLoginContract {
    public interface ThirdPartyLoginCallback extends CodeContract.SendCodeCallback {

        /**
         * 请求第三方信息
         */
        void requestThirdPartyInfo(boolean isLoading, String json, int loginType);

        /**
         * 请求用户信息
         */
        void thirdPartyLogin(boolean isLoading, String json, int loginType);
    }

    public interface ThirdPartyLoginView extends CodeContract.CodeView {

        /**
         * 第三方信息
         */
        void onThirdPartyInfo(int loginType, String thirdPartyInfo);

        /**
         * 第三方登录成功
         */
        void onThirdPartyLoginSuccess();

        /**
         * 第三方登录必须绑定手机号
         */
        void onPhoneBindRequired();
    }
}
