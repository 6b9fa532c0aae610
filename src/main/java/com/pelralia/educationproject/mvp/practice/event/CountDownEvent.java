package com.pelralia.educationproject.mvp.practice.event;

/**
 * Exam timer tick: the seconds left.
 */
public class CountDownEvent {
    private int seconds;

    public CountDownEvent(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
