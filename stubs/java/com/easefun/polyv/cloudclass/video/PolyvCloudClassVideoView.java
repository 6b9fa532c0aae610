// Stand-in for the Polyv live SDK's live video view: a plain view with no channel model loaded.
package com.easefun.polyv.cloudclass.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.cloudclass.model.PolyvLiveChannelVO;

public class PolyvCloudClassVideoView extends PolyvCommonVideoView {
    public PolyvCloudClassVideoView(Context context) {
        super(context);
    }

    public PolyvCloudClassVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PolyvLiveChannelVO getModleVO() {
        return null;
    }
}
