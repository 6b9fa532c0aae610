// Stand-in for the Polyv live SDK's PolyvSocketMessageVO (a socket message and its event name).
package com.easefun.polyv.cloudclass.model;

public class PolyvSocketMessageVO {
    private final String message;
    private final String event;

    public PolyvSocketMessageVO(String message, String event) {
        this.message = message;
        this.event = event;
    }
}
