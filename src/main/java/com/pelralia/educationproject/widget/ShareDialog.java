/*
 * Bottom share panel with two platform buttons and a cancel button, all handled by one click
 * method. Every button dismisses; a platform button then reports its enum value to the listener,
 * and cancel reports nothing.
 */
package com.pelralia.educationproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yst.education.R;

/**
 * 分享面板 at the bottom of the screen. A platform click dismisses and reports the platform.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        setContentView(R.layout.widget_share_dialog);
        // Anchors the window to the bottom edge at full width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_share_dialog_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_dialog_qq).setOnClickListener(this);
        findViewById(R.id.btn_share_dialog_cancel).setOnClickListener(this);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the panel closes even with no listener set.
        dismiss();
        if (listener == null) return;
        // Any other id, which here is the cancel button, leads to no callback.
        if (v.getId() == R.id.btn_share_dialog_wechat) {
            listener.onShare(SharePlatform.wechat);
        } else if (v.getId() == R.id.btn_share_dialog_qq) {
            listener.onShare(SharePlatform.qq);
        }
    }

    public enum SharePlatform {
        qq, wechat
    }

    public interface ShareListener {
        void onShare(SharePlatform type);
    }
}
