/*
 * Adds a password reset request to SMS code sending; the view, being a code view, also exposes the
 * code button and is told when the reset succeeds.
 */
package com.pelralia.educationproject.login.contract;

/**
 * 重设密码
 */

public class ResetPasswordContract {
    public interface ResetPasswordCallback extends CodeContract.SendCodeCallback {

        void resetPassword(boolean isLoading, String phone, String code, String password);

    }

    public interface ResetPasswordView extends CodeContract.CodeView {
        /**
         * 重设密码成功
         */
        void onResetPasswordSuccess();
    }
}
