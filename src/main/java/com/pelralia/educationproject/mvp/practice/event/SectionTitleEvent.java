package com.pelralia.educationproject.mvp.practice.event;

/**
 * Section title guide shown or hidden; while locked the question pager cannot be swiped.
 */
public class SectionTitleEvent {
    private boolean locked;

    public SectionTitleEvent(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
