// Stand-in for the Polyv live SDK's PolyvPlaybackVideoParams: accepts the ids and options.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlaybackVideoParams {
    public PolyvPlaybackVideoParams(String vid, String channelId, String userId, String viewerId) {
    }

    public PolyvPlaybackVideoParams buildOptions(String key, Object value) {
        return this;
    }
}
