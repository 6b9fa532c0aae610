package com.pelralia.educationproject.mvp.product.event;

/**
 * RxBus message for the main screen: 111 lecture tab, 10086 course tab, 121 push token bound,
 * 257 new push message. tag names the sender.
 */
public class ProductEvent {
    private int code;
    private String tag;

    public ProductEvent(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    public int getCode() {
        return code;
    }
}
