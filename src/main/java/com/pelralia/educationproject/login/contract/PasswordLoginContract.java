/*
 * Defines password login and user-info lookup; the view receives the looked-up info together with
 * the login type it was requested for, plus a login success hook.
 */
package com.pelralia.educationproject.login.contract;

import com.pelralia.educationproject.base.BaseView;

/**
 * 获取用户信息
 */

public class PasswordLoginContract {
    public interface UserCallback {

        /**
         * The presenter hands the type value back unchanged to onUserInfo as loginType.
         */
        void requestUserInfo(boolean isLoading, String id, int type);

        void loginByPassword(boolean isLoading, String username, String password);
    }

    public interface UserView extends BaseView {
        /**
         * 用户信息
         */
        void onUserInfo(int loginType, String userInfo);

        /**
         * 登录成功
         */
        void onLoginSuccess();
    }
}
