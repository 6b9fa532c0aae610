// Stand-in for the Polyv live SDK's PolyvLiveChannelVO (live channel model).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveChannelVO {
    private String channelSessionId;

    public String getChannelSessionId() {
        return channelSessionId;
    }
}
