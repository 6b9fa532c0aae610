/*
 * A popup that fills the width and wraps its height, shown below an anchor view from a fixed
 * layout. It does not take focus and accepts touches outside itself.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yst.education.R;

public class SimplePopupWindow extends PopupWindow {
    private View contentView;

    public SimplePopupWindow(Context context) {
        super();
        contentView = LayoutInflater.from(context).inflate(R.layout.view_my_popuwindow_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    @Override
    public void showAsDropDown(View view) {
        try {
            // On API level 24 only, the popup is shown at x 0 and the anchor's bottom edge in
            // window coordinates through showAtLocation. Any exception is printed, leaving the
            // popup hidden.
            if (Build.VERSION.SDK_INT == 24) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int y = location[1] + view.getHeight();
                showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
            } else {
                super.showAsDropDown(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
