/*
 * Shows a one-button notice dialog whose button calls dismiss(). The flag write sits in the
 * dismiss() override rather than in the click handler, so a back-key or outside-touch close also
 * clears key_paper_first_use, since Dialog.cancel() ends in dismiss().
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelralia.educationproject.utils.SpUtils;
import com.yst.education.R;

/**
 * 首次答题说明. Closing it stores key_paper_first_use = false, so it shows only once.
 */
public class FirstUseDialog extends Dialog {

    public FirstUseDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_first_use_dialog);
        findViewById(R.id.btn_first_use_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The flag is written before super.dismiss(), so it is stored even when the window is
        // already gone.
        SpUtils.getDefault().putBoolean2("key_paper_first_use", false);
        super.dismiss();
    }
}
