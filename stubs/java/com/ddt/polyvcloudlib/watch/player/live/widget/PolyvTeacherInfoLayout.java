// Stand-in for the Polyv cloud-class wrapper's PolyvTeacherInfoLayout (a plain view).
package com.ddt.polyvcloudlib.watch.player.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PolyvTeacherInfoLayout extends FrameLayout {
    public PolyvTeacherInfoLayout(Context context) {
        super(context);
    }

    public PolyvTeacherInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }
}
