// Stand-in for the Polyv live SDK's PolyvLiveStatusVO (live status answer: "status,alone|ppt").
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private String data;

    public PolyvLiveStatusVO(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
