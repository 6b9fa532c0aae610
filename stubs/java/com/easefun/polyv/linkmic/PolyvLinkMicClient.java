// Stand-in for the Polyv link-mic SDK's PolyvLinkMicClient: accepts the app id and secret.
package com.easefun.polyv.linkmic;

public class PolyvLinkMicClient {
    private static PolyvLinkMicClient instance;

    public static synchronized PolyvLinkMicClient getInstance() {
        if (instance == null) {
            instance = new PolyvLinkMicClient();
        }
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
    }
}
