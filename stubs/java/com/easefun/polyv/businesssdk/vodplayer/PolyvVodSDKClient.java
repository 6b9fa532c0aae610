// Stand-in for the Polyv live SDK's PolyvVodSDKClient: accepts the app id and secret.
package com.easefun.polyv.businesssdk.vodplayer;

public class PolyvVodSDKClient {
    private static PolyvVodSDKClient instance;

    public static synchronized PolyvVodSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvVodSDKClient();
        }
        return instance;
    }

    public void initConfig(String appId, String appSecret) {
    }
}
