// Stand-in for the Polyv demo UI's PolyvCornerBgTextView: a status text that shows for a while (a) or stays (b).
package com.easefun.polyv.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PolyvCornerBgTextView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public PolyvCornerBgTextView(Context context) {
        super(context);
    }

    public PolyvCornerBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows, then hides after the given milliseconds. */
    public void a(long delayMs) {
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        postDelayed(hide, delayMs);
    }

    /** Shows until told otherwise. */
    public void b() {
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
    }
}
