// Stand-in for the Polyv live SDK's playback video view: a plain view with no playback model loaded.
package com.easefun.polyv.cloudclass.playback.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;

public class PolyvPlaybackVideoView extends PolyvCommonVideoView {
    public PolyvPlaybackVideoView(Context context) {
        super(context);
    }

    public PolyvPlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PolyvPlayBackVO getModleVO() {
        return null;
    }
}
