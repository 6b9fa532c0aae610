package com.pelralia.educationproject.mvp.practice.event;

/**
 * Paper answering message: type 0 answer mode changed (with showType), 1 next question,
 * 2 analysis button enabled or not, 3 refresh catalog, 11 / 111 go to a question position.
 */
public class PaperDetailEvent {
    private int position;
    private int type;
    private int showType;
    private boolean enabled;

    public PaperDetailEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public PaperDetailEvent(int position, int type, int showType) {
        this.position = position;
        this.type = type;
        this.showType = showType;
    }

    public PaperDetailEvent(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * No sender attaches data.
     */
    public Object getData() {
        return null;
    }
}
