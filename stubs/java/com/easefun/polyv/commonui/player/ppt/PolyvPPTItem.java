// Stand-in for the Polyv demo UI's PolyvPPTItem (a plain view).
package com.easefun.polyv.commonui.player.ppt;

import android.content.Context;
import android.widget.FrameLayout;

public class PolyvPPTItem<T> extends FrameLayout {
    public PolyvPPTItem(Context context) {
        super(context);
    }
}
