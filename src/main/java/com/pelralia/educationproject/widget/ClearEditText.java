/*
 * Text input that shows a clear icon in the right compound-drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. The view registers itself as its own
 * focus listener and text watcher, so focus and text changes drive setClearIconVisible, and each
 * TextWatcher callback is passed on to an optional TextChangeListener. Further watchers can be
 * added for a plain after-change callback or for phone-number grouping, which inserts spaces that
 * getTextString strips again.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

/**
 * 带有删除按钮的输入框
 */
public class ClearEditText extends AppCompatEditText
        implements View.OnFocusChangeListener, TextWatcher {

    private TextChangeListener listener;
    private Drawable clearIcon;
    /**
     * Last focus state from onFocusChange; onTextChanged only toggles the icon while this is true.
     */
    private boolean hasFocus;
    /**
     * Shared with the phone-number watcher so that the change raised by its own setText does not
     * format again.
     */
    private boolean pendingFormat = false;
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * 获得文本内容，去掉所有的空格后返回
     */
    public String getTextString() {
        // Removes every space, so "138 1234 5678" comes back as "13812345678".
        return getText().toString().replace(" ", "");
    }

    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // On focus gain the icon shows only if text is already present; losing focus always hides
        // it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // getTotalPaddingRight includes the right drawable and its padding, so the touch
                // hits the icon when x lies between the drawable's left edge and the right
                // padding.
                boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClean) {
                    this.setText("");
                }
            }
        }
        // The event still reaches the base EditText after a clear.
        return super.onTouchEvent(event);
    }


    protected void setClearIconVisible(boolean visible) {
        Drawable rightIcon;
        rightIcon = visible ? clearIcon : null;
        // Only the right slot is swapped. setCompoundDrawables uses the drawable's preset bounds,
        // which initView sets to a 20dp square.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }


    /**
     * 添加文本变化后的回调
     */
    public void addTextCallback(final TextCallback callback) {
        // Each call adds another watcher, and the callback receives the full text after every
        // change, including setText calls.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onCallBack(s.toString());
                }
            }
        });
    }
    /**
     * 添加对手机号的支持
     */
    public void setPhoneType(final TextCallback callback) {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                // An edit with the flag false only sets it. An edit with the flag true clears it
                // and calls setText, whose nested onTextChanged finds it false and sets it again,
                // so the formatted text is not reformatted and the next edit is. Empty text leaves
                // the flag unchanged.
                if (pendingFormat) {
                    pendingFormat = false;
                    // 格式化手机号
                    setText(formatPhoneNumber(s.toString()));
                    setSelection(getText().toString().length());
                } else {
                    // 标记下次格式化
                    pendingFormat = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onCallBack(s.toString());
                }
            }
        });
    }
    //以3 4 划分
    public static String formatPhoneNumber(String s) {
        // Existing spaces are stripped first, so regrouping already grouped text gives the same
        // result. Example: "13812345678" becomes "138 12345678", then a space after index 8 gives
        // "138 1234 5678", and "1381" only becomes "138 1".
        String ss = s.replaceAll(" ", "");
        if (ss.length() > 3) {
            ss = ss.substring(0, 3) + " " + ss.substring(3, ss.length());
        }
        if (ss.length() > 8) {
            ss = ss.substring(0, 8) + " " + ss.substring(8, ss.length());
        }
        return ss;
    }

    private void initView() {
        // Uses a right drawable from the layout if one is set, otherwise the bundled clear image.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.edittext_clear);
        }
        clearIcon.setBounds(0, 0, AppUtils.dpToPx(getContext(),20), AppUtils.dpToPx(getContext(),20));
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call replaces this listener, and the icon then stops
        // following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
    public interface TextCallback {
        void onCallBack(String text);
    }


    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
