// Stand-in for the Polyv cloud-class wrapper's LinkMicView (a plain view).
package com.ddt.polyvcloudlib.watch.linkMic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LinkMicView extends FrameLayout {
    public LinkMicView(Context context) {
        super(context);
    }

    public LinkMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
