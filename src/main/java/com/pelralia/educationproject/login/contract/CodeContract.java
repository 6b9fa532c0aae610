/*
 * Declares the callback for requesting an SMS code and the view it drives, which supplies a
 * Context and the code button that presenters disable and relabel.
 */
package com.pelralia.educationproject.login.contract;

import android.content.Context;
import android.widget.Button;

import com.pelralia.educationproject.base.BaseView;

/**
 * 发送短信验证码
 */

public class CodeContract {

    public interface SendCodeCallback {

        void sendCode(boolean isLoading, String phone, String type);
    }

    public interface CodeView extends BaseView {

        Context getContext();

        Button getCodeButton();

    }
}
