/*
 * Static helpers for short toasts and for toasts cancelled after a given delay.
 */
package com.pelralia.educationproject.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast and cancels it after ms milliseconds.
     */
    public static void showToastFor(Context context, String msg, int ms) {
        // LENGTH_LONG is requested so the toast is still visible when the timed cancel arrives; a
        // delay longer than that duration does not extend it.
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        // The handler uses the main looper, so the cancel runs on the UI thread whichever thread
        // made the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }
}
