// Stand-in for the Polyv live SDK's PolyvLiveSDKClient: accepts the app id and secret.
package com.easefun.polyv.cloudclass.config;

public class PolyvLiveSDKClient {
    private static PolyvLiveSDKClient instance;

    public static synchronized PolyvLiveSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvLiveSDKClient();
        }
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
    }
}
