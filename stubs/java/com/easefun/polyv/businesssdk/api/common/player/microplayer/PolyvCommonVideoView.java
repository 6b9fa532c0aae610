// Stand-in for the Polyv live SDK's PolyvCommonVideoView: a plain view with no video model loaded.
package com.easefun.polyv.businesssdk.api.common.player.microplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PolyvCommonVideoView extends FrameLayout {
    public PolyvCommonVideoView(Context context) {
        super(context);
    }

    public PolyvCommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getModleVO() {
        return null;
    }
}
