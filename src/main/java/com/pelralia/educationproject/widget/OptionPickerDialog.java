/*
 * Bottom-sheet dialog whose rows are built in code from a list of beans, one centred TextView per
 * item name. setData rebuilds the rows. A row tap dismisses the dialog, then passes the row's
 * index and bean to the listener. The cancel button only dismisses.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.educationproject.bean.MessageEidtListBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

/**
 * Bottom list of options (one row per item name). Tapping a row dismisses and reports it.
 */
public class OptionPickerDialog extends Dialog {

    private LinearLayout itemsLayout;
    private OnItemSelectedListener listener;

    public OptionPickerDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_option_picker_dialog);
        // Anchors the window to the bottom edge at full width, with height set by content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        itemsLayout = findViewById(R.id.ll_option_picker_items);
        findViewById(R.id.btn_option_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<MessageEidtListBean> list) {
        // Old rows are always removed first, so a null list leaves the dialog empty.
        itemsLayout.removeAllViews();
        if (list == null) return;
        // Each row is a fixed 48 dp tall, converted to pixels for LayoutParams.
        int rowHeight = AppUtils.dpToPx(getContext(), 48);
        for (int i = 0; i < list.size(); i++) {
            // Copied into finals so each click handler keeps its own index and bean.
            final int position = i;
            final MessageEidtListBean item = list.get(i);
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(Color.parseColor("#333333"));
            // Uses the helper in AppUtils to turn the item name into row text.
            row.setText(AppUtils.toStringSafe(item.getItemName()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the dialog is closed even if the listener
                    // opens another.
                    dismiss();
                    if (listener != null) {
                        // The listener is read at click time, so it may be set after setData.
                        listener.onItemSelected(position, item);
                    }
                }
            });
            // Rows span the full width at the fixed height; the layout's own orientation stacks
            // them.
            itemsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, MessageEidtListBean item);
    }
}
