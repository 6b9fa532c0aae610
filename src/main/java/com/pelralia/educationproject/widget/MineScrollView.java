/*
 * Stretches the header (first child of the content view) while the user pulls down at scroll
 * position 0, then animates it back on release, and can also shift it by half the scroll distance.
 * onTouchEvent starts a stretch only at the top and records the touch start and the header's
 * measured and layout heights. Later moves resize the header from those values, and springBack
 * animates back to them. findHeader is shared by the touch and scroll paths, and both effects stay
 * off until their setters enable them.
 */
package com.pelralia.educationproject.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header (the first child of its content) stretches when pulled down at the
 * top and springs back on release, and scrolls at half speed when parallax is on.
 */
public class MineScrollView extends ScrollView {

    /**
     * Read only in onScrollChanged; false by default, so there is no parallax until
     * setIsParallax(true).
     */
    private boolean isParallax;
    private boolean isZoomEnable;
    /**
     * Divisor of the finger travel: with 1.5, a 150 px pull adds 100 px to the header.
     */
    private float sensitive = 1.5f;
    private int zoomTime = 500;

    private View header;
    /**
     * Measured header height at the start of a stretch; the base for growth and the spring-back
     * target.
     */
    private int headerHeight;
    /**
     * Layout-param height at the start of a stretch, which can be a special value such as
     * WRAP_CONTENT; put back when the stretch ends.
     */
    private int headerParamHeight;
    /**
     * True from the first move at the top until release, cancel, or an upward pull past the start
     * point.
     */
    private boolean zooming;
    private float startY;

    public MineScrollView(Context context) {
        super(context);
    }

    public MineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置视差滚动
     */
    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    /**
     * header是否可以拉伸
     */
    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    /**
     * 拉伸系数: the pull distance is divided by it.
     */
    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    /**
     * 回弹时间 in ms.
     */
    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    /**
     * Caches the header on the first call that finds one; later changes to the content's children
     * do not replace it.
     */
    private View findHeader() {
        if (header == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                header = content.getChildAt(0);
            }
        }
        return header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = findHeader();
        if (!isZoomEnable || header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // The stretch starts only when the list is at the very top; otherwise the move
                    // is a normal scroll.
                    if (getScrollY() != 0) break;
                    zooming = true;
                    startY = ev.getY();
                    headerHeight = header.getHeight();
                    headerParamHeight = header.getLayoutParams().height;
                }
                float distance = (ev.getY() - startY) / sensitive;
                if (distance > 0) {
                    // Returning true keeps ScrollView from also scrolling while the header grows.
                    setHeaderHeight((int) (headerHeight + distance));
                    return true;
                }
                if (distance == 0) {
                    // No travel yet: keep the measured height and let the ScrollView see the move.
                    setHeaderHeight(headerHeight);
                    break;
                }
                // Pulled above the start point: restore the header and end the stretch so the same
                // gesture scrolls normally.
                setHeaderHeight(headerParamHeight);
                zooming = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    private void springBack() {
        // Animates from the current stretched height down to the measured height recorded at the
        // start of the stretch.
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight);
        animator.setDuration(zoomTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The last frame puts back the header's own height setting (e.g. wrap_content).
                setHeaderHeight(value == headerHeight ? headerParamHeight : value);
            }
        });
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = findHeader();
        if (isParallax && header != null) {
            // Example: scrolled 200 px moves the header down 100 px, so it appears to scroll at
            // half speed.
            header.setTranslationY(t / 2f);
        }
    }
}
