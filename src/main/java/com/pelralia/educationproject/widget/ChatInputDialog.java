/*
 * Shows a full-width input dialog anchored at the bottom; its send button passes the current text
 * to an OnSendListener and then closes the dialog. Sending does not clear the text, so reopening
 * shows it again until the owner calls clearText. The isComment flag only picks the hint. show
 * requests focus so the keyboard, kept visible by the soft input mode, types into the field.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.yst.education.R;

/**
 * Bottom input bar with a send button, for chat messages or (isComment) questions. Sending hands
 * the text to the listener and then dismisses; the text stays until clearText().
 */
public class ChatInputDialog extends Dialog {

    private EditText inputEdit;
    private OnSendListener listener;

    public ChatInputDialog(Context context) {
        this(context, false);
    }

    public ChatInputDialog(Context context, boolean isComment) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_input_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE raises the keyboard whenever the window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        inputEdit = findViewById(R.id.et_input_dialog_text);
        inputEdit.setHint(isComment ? "请输入您要提问的内容" : "说点什么吧");
        findViewById(R.id.btn_input_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button only dismisses; empty text is passed on as ""
                // and is not filtered.
                if (listener != null) {
                    listener.onSend(getText());
                }
                dismiss();
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void clearText() {
        inputEdit.setText("");
    }

    @Override
    public void show() {
        // Focus is requested after super.show so the field already belongs to a visible window.
        super.show();
        inputEdit.requestFocus();
    }

    public interface OnSendListener {
        void onSend(String text);
    }
}
