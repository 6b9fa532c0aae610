package com.pelralia.educationproject.utils;

import android.app.Application;
import android.webkit.WebView;

/**
 * 调试工具, started by MyApplication in debug mode only.
 */
public class DebugHelper {

    private static DebugHelper instance;

    public static synchronized DebugHelper getInstance() {
        if (instance == null) {
            instance = new DebugHelper();
        }
        return instance;
    }

    /**
     * Lets the app's WebViews be inspected from a desktop browser.
     */
    public void init(Application application) {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
