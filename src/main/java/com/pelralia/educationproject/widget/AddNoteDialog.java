/*
 * A full-width dialog anchored to the bottom of the screen that collects note text and passes it
 * to an OnNoteAddListener. Both constructors run initView, which wires the confirm and retract
 * controls to onClick and makes the outer area dismiss the dialog. onClick checks the text and
 * reports it to the listener registered through setListener. It then dismisses the dialog and
 * empties the field, so a reused dialog opens blank.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.yst.education.R;

public class AddNoteDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText contentEdit;
    private Button confirmButton;
    private View retractView;
    private OnNoteAddListener listener;

    public AddNoteDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
        initView();
    }

    public AddNoteDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        if (getWindow() != null) {
            // The keyboard starts hidden, and when it appears the window resizes rather than being
            // covered. This mode is set before the content view is attached.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        setContentView(R.layout.dialog_add_note_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentEdit = findViewById(R.id.et_note_content);
        confirmButton = findViewById(R.id.btn_add_note);
        retractView = findViewById(R.id.btn_retract);
        confirmButton.setOnClickListener(this);
        retractView.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        // Tapping the outer container closes the dialog, on top of the outside-touch cancel set
        // above.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Passing null still marks the bottom container clickable, so it consumes its own taps
        // instead of letting them fall through to the views behind it.
        findViewById(R.id.ll_bottom_content).setOnClickListener(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_note:
                String content = contentEdit.getText().toString();
                // Input that is only whitespace counts as empty. The hint string is toasted and
                // the dialog stays open with the typed text left in place.
                if (content.trim().length() == 0) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.note_input_hint));
                    return;
                }
                if (listener != null) {
                    // The listener gets the text as typed, untrimmed. With no listener set, the
                    // dialog still dismisses and clears.
                    listener.onNoteAdded(content);
                }
                dismiss();
                // The field is cleared after dismissing, so the next show starts empty.
                contentEdit.setText("");
                break;
            case R.id.btn_retract:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(OnNoteAddListener listener) {
        this.listener = listener;
    }

    public interface OnNoteAddListener {
        void onNoteAdded(String content);
    }
}
