/*
 * Shows a loading dialog with an optional text that cannot be cancelled by an outside touch. The
 * text is set at construction or later through setMessage.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yst.education.R;

/**
 * 全局加载提示开窗
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private String message;
    private ImageView imageView;
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        this.context = context;
        initView("");
    }

    private void initView(String message) {
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        textView = (TextView) findViewById(R.id.tvText);

        this.message = message;
        // The message must be non-null here; an empty one keeps the text from the layout.
        if (message.length() > 0) {
            textView.setText(message);
        }
    }

    public LoadingDialog setMessage(String message) {
        // A null or empty message is ignored, and the dialog is returned for chaining.
        if (message != null && message.length() > 0) {
            textView.setText(message);
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.NewDialogStyle);
        this.context = context;
        initView(message);
    }

    public LoadingDialog(Context context, int themeResId) {
        // Skips initView, so no layout or outside-touch setting is applied and textView stays
        // null.
        super(context, themeResId);
    }
}
