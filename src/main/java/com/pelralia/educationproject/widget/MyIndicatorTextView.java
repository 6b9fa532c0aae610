/*
 * Wraps a message TextView, inflated from view_indicator_textview_layout into this LinearLayout,
 * and exposes setText for it.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yst.education.R;

public class MyIndicatorTextView extends LinearLayout {
    //提示信息
    private TextView messageView;

    private void initView() {
        //初始
        LayoutInflater.from(getContext()).inflate(R.layout.view_indicator_textview_layout, this);
        messageView = (TextView) findViewById(R.id.tv_msg);
    }


    public MyIndicatorTextView(Context context) {
        super(context);
        initView();
    }

    public MyIndicatorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyIndicatorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setText(String text) {
        // Null or empty text is ignored, so the message shown before stays instead of being
        // cleared.
        if (TextUtils.isEmpty(text)) return;
        messageView.setText(text);
    }

}
