/*
 * Shows a reply dialog anchored at the bottom that remembers whom it is replying to. showReply
 * stores the target bean, sets a "回复 name:" hint and shows the dialog. The send button then passes
 * the text to onReplyComment or onReplyChild, chosen by the target's type, and dismisses. Typed
 * text survives reopening for the same target, and is wiped when the target changes or clearInput
 * is called.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelralia.educationproject.bean.CommentBean;
import com.yst.education.R;

/**
 * Bottom input bar for replying to a comment (CommentBean) or to a reply (ChildListBean). Sending
 * reports the text with the target given to showReply, then dismisses.
 */
public class CommentInputDialog extends Dialog {

    private EditText inputEdit;
    private CommentSendListener listener;
    /**
     * Set only by showReply; a target of any other type, or null, makes send just dismiss without
     * calling the listener.
     */
    private Object target;

    public CommentInputDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_input_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        inputEdit = findViewById(R.id.et_input_dialog_text);
        findViewById(R.id.btn_input_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss; the field is not cleared here, so a failed send can be
                // retried with the same draft.
                String text = inputEdit.getText().toString();
                if (listener != null) {
                    if (target instanceof CommentBean) {
                        listener.onReplyComment((CommentBean) target, text);
                    } else if (target instanceof CommentBean.ChildListBean) {
                        listener.onReplyChild((CommentBean.ChildListBean) target, text);
                    }
                }
                dismiss();
            }
        });
    }

    public void setCommentSendListener(CommentSendListener listener) {
        this.listener = listener;
    }

    /**
     * bean is a CommentBean or a CommentBean.ChildListBean. A new target starts with an empty
     * input and "回复 name:" as hint.
     */
    public void showReply(Object bean, int position) {
        // Compared by reference: the same object keeps its draft, while an equal but different
        // bean clears it.
        if (bean != target) {
            inputEdit.setText("");
        }
        target = bean;
        String name = null;
        if (bean instanceof CommentBean) {
            name = ((CommentBean) bean).getSenderName();
        } else if (bean instanceof CommentBean.ChildListBean) {
            name = ((CommentBean.ChildListBean) bean).getSenderName();
        }
        // A null name, including one from a bean of an unknown type, gives just "回复:".
        inputEdit.setHint(name == null ? "回复:" : "回复 " + name + ":");
        show();
        // Requested after show so the field in the now visible window receives the keyboard.
        inputEdit.requestFocus();
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public interface CommentSendListener {
        void onReplyComment(CommentBean commentBean, String text);

        void onReplyChild(CommentBean.ChildListBean childListBean, String text);
    }
}
