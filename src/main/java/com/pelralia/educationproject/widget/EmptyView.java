/*
 * Shows a placeholder icon and message. Each constructor inflates view_empty_view_layout into this
 * view and keeps the two child views it contains, and setEmptyInfo fills them.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yst.education.R;

/**
 * 空布局
 */

public class EmptyView extends RelativeLayout {
    private Context context;
    //提示 图片
    private ImageView iconView;
    //提示信息
    private TextView messageView;
    private View rootView;


    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly, so
        // findViewById finds them right after.
        LayoutInflater.from(context).inflate(R.layout.view_empty_view_layout, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = (TextView) findViewById(R.id.tv_msg);
    }


    public EmptyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();

    }

    /**
     * Returns this so a caller can configure the view and add it in one expression. The child
     * views already exist from the constructor.
     */
    public EmptyView setEmptyInfo(int imgRes, String msg) {
        iconView.setImageResource(imgRes);
        messageView.setText(msg);
        return this;
    }
}
