package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yst.education.R;

/**
 * 服务协议与隐私政策对话框. The buttons do not dismiss by themselves: their listeners decide.
 * The back key and outside touches do not close it.
 */
public class AgreementDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private CheckBox agreeCheck;
    private TextView cancelButton;
    private TextView confirmButton;

    public AgreementDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_agreement_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tv_agreement_dialog_title);
        contentText = findViewById(R.id.tv_agreement_dialog_content);
        agreeCheck = findViewById(R.id.cb_agreement_dialog_agree);
        cancelButton = findViewById(R.id.btn_agreement_dialog_cancel);
        confirmButton = findViewById(R.id.btn_agreement_dialog_confirm);
    }

    public AgreementDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public AgreementDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public AgreementDialog setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the "我已阅读并同意" check box.
     */
    public AgreementDialog withAgreeCheck() {
        agreeCheck.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * clickable makes the ClickableSpans in content react to taps.
     */
    public AgreementDialog setContent(SpannableString content, boolean clickable) {
        contentText.setText(content);
        if (clickable) {
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setHighlightColor(Color.TRANSPARENT);
        }
        return this;
    }

    /**
     * True when the box is ticked, or when no box is shown.
     */
    public boolean isAgreeChecked() {
        return agreeCheck.getVisibility() != View.VISIBLE || agreeCheck.isChecked();
    }
}
