// Stand-in for the Polyv VOD SDK's PolyvSDKClient: the video cloud is not served, setup calls are accepted.
package com.easefun.polyvsdk;

import android.content.Context;

public class PolyvSDKClient {
    private static PolyvSDKClient instance;

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    public void setConfig(String config, String aeskey, String iv, String userId, Context context) {
    }

    public void initSetting(Context context) {
    }

    public void initCrashReport(Context context) {
    }
}
