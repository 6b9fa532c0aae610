/*
 * Wraps an Android PopupWindow that is built once, when Builder.create runs. Builder setters only
 * write fields of the wrapped instance. buildPopupWindow then inflates or takes the content view,
 * optionally dims the host activity window, sizes the popup and applies the remaining settings. It
 * also picks one of two modes: the default outside-touch behaviour, or a mode that closes only on
 * Back and swallows outside touches. The show methods do nothing until create has built the popup.
 * Closing is routed through onDismiss back into dismiss, which calls the user listener and
 * restores the window alpha.
 */
package com.pelralia.educationproject.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import androidx.annotation.RequiresApi;

public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private static final String TAG = "CustomPopWindow";

    //默认背景屏幕透明度
    private static final float DEFAULT_ALPHA = 0.7f;

    private Context context;

    private PopupWindow popupWindow;
    private View contentView;

    /**
     * Set only when dimming was applied; dismiss uses a non-null value to know the alpha must be
     * restored to 1.0.
     */
    private Window window;

    private OnDismissListener dismissListener;
    /**
     * Zero means "measure the content"; after the build, width and height hold the size actually
     * used.
     */
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 means no layout resource; setContentView and setContentViewLayout each clear the other,
     * so only the last one called takes effect.
     */
    private int layoutResId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 for either mode leaves the PopupWindow's own default untouched.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    private boolean dimBackground = false;
    /**
     * Used only when it lies strictly between 0 and 1; any other value falls back to
     * DEFAULT_ALPHA.
     */
    private float dimAlpha = 0.0f;

    private View.OnTouchListener touchListener;

    /**
     * True keeps the builder's focusable and outsideTouchable flags; false switches to the
     * Back-key-only mode built below.
     */
    private boolean useDefaultStyle = true;


    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Must run once before any show call, since every show method checks popupWindow for null.
     */
    private PopupWindow buildPopupWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        // Precondition: the content view must carry an Activity context, because the cast fails
        // for any other Context.
        Activity act = (Activity) contentView.getContext();
        if (act != null && dimBackground) {
            // For example, dimAlpha 0.5 dims to 0.5, while 0, 1.0 or 1.2 all use 0.7.
            float a = dimAlpha > 0.0f && dimAlpha < 1.0f ? dimAlpha : DEFAULT_ALPHA;
            window = act.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = a;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
        // An explicit size is used only when both values are nonzero; if either is zero, both
        // dimensions wrap the content.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);
        // The content is measured UNSPECIFIED to get its natural size. If the builder set width
        // 300 and height 0, width is overwritten by the measured value, and the outside-touch
        // check below uses these values.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Set after applyConfig, so it replaces any builder listener; that listener is instead
        // called from dismiss, after the alpha handling path is reached.
        popupWindow.setOnDismissListener(this);

        //设置外部是否可点击
        if (!useDefaultStyle) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);// 如果不设置，Popupwindow的内容view无法获取焦点
            popupWindow.getContentView().setFocusableInTouchMode(true);
            // The Back key is the only way to close in this mode, since outside touches are
            // swallowed.
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // 拦截外部触摸
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX(); // 这里只能取相对位置
                    int y = (int) event.getY();
                    // A down event outside the measured box is consumed. For example, with width
                    // 300, x = -5 or x = 320 returns true and the popup stays open.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (x < 0 || x >= width || y < 0 || y >= height)) {
                        Log.e(TAG, "out side "); // 触摸外部执行
                        Log.e(TAG, "width:" + popupWindow.getWidth() + "height:"+ popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TAG, "out side ...");
                        return true;
                    }
                    // 触摸内部执行
                    return false;
                }
            });
        } else {
            // The transparent ColorDrawable gives the popup a background, and setOutsideTouchable
            // then uses it to decide how outside touches behave.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        // Pushes the focus, touch and background changes made after construction into the popup.
        popupWindow.update();
        return popupWindow;
    }

    public int getHeight() {
        return height;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns this for chaining; before create there is no popup, and the call does nothing.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    /**
     * Copies the optional builder settings onto the popup, skipping the -1 sentinels and a null
     * listener or interceptor.
     */
    private void applyConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * Closes the popup if it is still showing, which comes back here through onDismiss. Otherwise
     * calls the user listener and restores the window alpha when dimming was applied.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // A direct call while the popup is already closed also reaches this branch, so the
        // listener runs even without a close.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Every setter writes straight into one CustomPopWindow instance, and create builds the
     * PopupWindow from the values set so far.
     */
    public static class Builder {
        private CustomPopWindow popWindow;

        public Builder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public Builder setSize(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public Builder setInputMethodMode(int inputMethodMode) {
            popWindow.inputMethodMode = inputMethodMode;
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            popWindow.clippingEnabled = clippingEnabled;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        /**
         * 设置是否使用系统默认样式
         *
         * @param useDefaultStyle true: 系统默认样式。false: 按返回键消失，拦截外部触摸
         */
        public Builder setUseDefaultStyle(boolean useDefaultStyle) {
            popWindow.useDefaultStyle = useDefaultStyle;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public Builder setContentViewLayout(int layoutResId) {
            popWindow.layoutResId = layoutResId;
            popWindow.contentView = null;
            return this;
        }

        public Builder setContentView(View contentView) {
            popWindow.contentView = contentView;
            popWindow.layoutResId = -1;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            popWindow.dismissListener = dismissListener;
            return this;
        }

        public Builder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            popWindow.touchListener = touchInterceptor;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            popWindow.dimBackground = dimBackground;
            return this;
        }

        /**
         * Takes effect only together with setDimBackground(true).
         */
        public Builder setDimAlpha(float dimAlpha) {
            popWindow.dimAlpha = dimAlpha;
            return this;
        }

        public CustomPopWindow create() {
            //构建popupWindow
            popWindow.buildPopupWindow();
            return popWindow;
        }
    }
}
