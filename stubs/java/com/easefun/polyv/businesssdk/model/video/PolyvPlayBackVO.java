// Stand-in for the Polyv live SDK's PolyvPlayBackVO (playback model).
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlayBackVO {
    private int liveType;
    private String channelSessionId;

    public int getLiveType() {
        return liveType;
    }

    public String getChannelSessionId() {
        return channelSessionId;
    }
}
