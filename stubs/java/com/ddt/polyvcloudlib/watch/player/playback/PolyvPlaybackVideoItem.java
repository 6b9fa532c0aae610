// Stand-in for the Polyv cloud-class wrapper's playback video item: a view holding the playback video view.
package com.ddt.polyvcloudlib.watch.player.playback;

import android.content.Context;
import android.widget.FrameLayout;

import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;

public class PolyvPlaybackVideoItem extends FrameLayout {
    private final PolyvPlaybackVideoView videoView;

    public PolyvPlaybackVideoItem(Context context) {
        super(context);
        videoView = new PolyvPlaybackVideoView(context);
        addView(videoView);
    }

    public PolyvPlaybackVideoView getVideoView() {
        return videoView;
    }
}
