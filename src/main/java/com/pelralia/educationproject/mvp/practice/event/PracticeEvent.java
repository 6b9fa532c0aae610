/*
 * Carries a type code, and optionally a payload, over RxBus between practice screens; the
 * one-argument constructor leaves data null.
 */
package com.pelralia.educationproject.mvp.practice.event;

public class PracticeEvent {
    public static final int TYPE_CLEAR = 0X101;//清除错题集和收藏本
    public static final int TYPE_UPDATE = 0X102;
    private int type;
    private Object data;

    public PracticeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public PracticeEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
