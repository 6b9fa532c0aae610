/*
 * A ViewPager that ignores all swipes while a lock flag is set. The flag follows SectionTitleEvent
 * messages from the app's RxBus: a subscription made in the constructor copies each event's
 * isLocked value, and it is disposed when the view leaves the window. setCurrentItem still works
 * while locked, so code can change pages that the user cannot swipe to.
 */
package com.pelralia.educationproject.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.educationproject.mvp.practice.event.SectionTitleEvent;
import com.pelralia.educationproject.utils.RxBus;
import common.log.core.Logger;

public class PracticeViewPager extends ViewPager {

    private boolean swipeLocked = false;
    private io.reactivex.disposables.Disposable sectionTitleDisposable;

    public PracticeViewPager(@NonNull Context context) {
        super(context);
        subscribeEvents();
    }

    public PracticeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        subscribeEvents();
    }

    private void subscribeEvents() {
        sectionTitleDisposable = RxBus.getInstance().subscribe(SectionTitleEvent.class, new io.reactivex.functions.Consumer<SectionTitleEvent>() {
            @Override
            public void accept(SectionTitleEvent event) throws Exception {
                // The latest event wins; lock requests are not counted.
                swipeLocked = event.isLocked();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the screen is gone: the bus lets go of the pager
        sectionTitleDisposable.dispose();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never claims the gesture, so its children still receive
        // it.
        if (swipeLocked) return false;
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing the event here stops dragging even when a gesture reaches the pager directly.
        if (swipeLocked) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        Logger.d("onInterceptTouchEvent===="+item);
        super.setCurrentItem(item);
    }

    public boolean isSwipeLocked() {
        return swipeLocked;
    }





}
