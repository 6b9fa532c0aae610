package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yst.education.R;

/**
 * 提示对话框: optional title, a message, a left and a right button. The setters chain. Both
 * buttons dismiss the dialog before their listener runs. A null left text hides the left button.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private TextView leftButton;
    private TextView rightButton;
    private View buttonDivider;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private ButtonClickListener callback;

    public TipsDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_tips_dialog);
        titleText = findViewById(R.id.tv_tips_dialog_title);
        messageText = findViewById(R.id.tv_tips_dialog_message);
        leftButton = findViewById(R.id.btn_tips_dialog_left);
        rightButton = findViewById(R.id.btn_tips_dialog_right);
        buttonDivider = findViewById(R.id.v_tips_dialog_divider);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * A null or empty title hides the title line.
     */
    public TipsDialog setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public TipsDialog setTitleRes(int resId) {
        return setTitle(getContext().getString(resId));
    }

    public TipsDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public TipsDialog setMessageRes(int resId) {
        return setMessage(getContext().getString(resId));
    }

    /**
     * A null text hides the left button, any other text shows it again.
     */
    public TipsDialog setLeftText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public TipsDialog setLeftTextRes(int resId) {
        return setLeftText(getContext().getString(resId));
    }

    public TipsDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    public TipsDialog setLeftButton(String text, View.OnClickListener listener) {
        leftListener = listener;
        return setLeftText(text);
    }

    public TipsDialog setRightButton(String text, View.OnClickListener listener) {
        rightListener = listener;
        return setRightText(text);
    }

    public TipsDialog setRightButtonRes(int resId, View.OnClickListener listener) {
        return setRightButton(getContext().getString(resId), listener);
    }

    /**
     * Called on a right click, after the right button's listener.
     */
    public TipsDialog setCallback(ButtonClickListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Neither the back key nor a touch outside closes the dialog.
     */
    public TipsDialog makeUncancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == leftButton) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (v == rightButton) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            if (callback != null) {
                callback.onRightClick();
            }
        }
    }

    public interface ButtonClickListener {
        void onRightClick();
    }
}
