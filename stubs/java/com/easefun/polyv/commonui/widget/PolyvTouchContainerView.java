// Stand-in for the Polyv demo UI's PolyvTouchContainerView: a plain container; the drag settings are accepted.
package com.easefun.polyv.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PolyvTouchContainerView extends FrameLayout {
    public PolyvTouchContainerView(Context context) {
        super(context);
    }

    public PolyvTouchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginLeft(int originLeft) {
    }

    public void setOriginTop(int originTop) {
    }

    public void setContainerMove(boolean containerMove) {
    }
}
