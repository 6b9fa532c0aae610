// Stand-in for the Polyv live SDK's PolyvLiveStatusVO (live status answer).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private String data;

    public String getData() {
        return data;
    }
}
