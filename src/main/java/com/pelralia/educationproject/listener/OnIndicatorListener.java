package com.pelralia.educationproject.listener;

/**
 * Selection in the two filter tabs of MyIndicatorView. PaperRecordPopupWindow reports the left
 * list as a 1-based number and the right list as a 0-based position.
 */
public interface OnIndicatorListener {

    void onLeftItemSelected(int position, String title);

    void onRightItemSelected(int position, String title);

    default void onNumberSelected(int number, String title) {
        onLeftItemSelected(number, title);
    }

    default void onPositionSelected(int position, String title) {
        onRightItemSelected(position, title);
    }
}
