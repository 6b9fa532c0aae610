/*
 * Pairs a callback that requests authorization text as JSON by type with a view that opens the
 * returned HTML page.
 */
package com.pelralia.educationproject.login.contract;

import com.pelralia.educationproject.base.BaseView;

/**
 * 服务协议与隐私政策
 */

public class AuthContract {
    public interface AuthCallback {

        void requestAuthInfo(boolean isLoading, String json, int authType);
    }

    public interface AuthView extends BaseView {

        void openWebPage(String html, int type);
    }
}
