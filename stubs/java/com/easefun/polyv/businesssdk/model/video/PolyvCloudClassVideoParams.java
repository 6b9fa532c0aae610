// Stand-in for the Polyv live SDK's PolyvCloudClassVideoParams: accepts the ids and options.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvCloudClassVideoParams {
    public PolyvCloudClassVideoParams(String channelId, String userId, String viewerId) {
    }

    public PolyvCloudClassVideoParams buildOptions(String key, Object value) {
        return this;
    }
}
