/*
 * Image view that follows the finger by changing its translation inside its parent, and treats a
 * touch that stays within touch slop as a click. Down records the start point and translation.
 * Moves past the slop start a drag, and up without a drag calls performClick, which also runs the
 * listener from setMoveOnClickListener.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating image the user can drag around inside its parent. A touch that does not move is a
 * click and goes to the listener given to setMoveOnClickListener.
 */
public class QRCodeImageView extends AppCompatImageView {

    private View.OnClickListener moveOnClickListener;
    /**
     * System touch slop in px; finger travel up to this is not a drag.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * Translation at touch-down; drag positions are this plus the finger's travel.
     */
    private float startTranslationX, startTranslationY;
    private boolean dragging;

    public QRCodeImageView(Context context) {
        this(context, null);
    }

    public QRCodeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMoveOnClickListener(View.OnClickListener listener) {
        this.moveOnClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-local coordinates would shift as
                // the translation changes.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                // Consuming down is needed to receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop on either axis, the touch stays a drag until the next down.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Drag is measured from the down point, so the first move jumps past the slop
                    // distance at once.
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            // Cancel keeps wherever the view was dragged to and fires no click.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any normal click listener and accessibility handling; the move
        // listener then also runs.
        boolean handled = super.performClick();
        if (moveOnClickListener != null) {
            moveOnClickListener.onClick(this);
            return true;
        }
        return handled;
    }

    /**
     * Keeps the view inside its parent.
     */
    private void moveTo(float tx, float ty) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Limits translation so the view stays inside the parent. Example: parent width 1080,
            // left 900, right 1000 gives tx in [-900, 80].
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
