// Stand-in for the Polyv cloud-class wrapper's live video item: a view holding the live video view.
package com.ddt.polyvcloudlib.watch.player.live;

import android.content.Context;
import android.widget.FrameLayout;

import com.ddt.polyvcloudlib.watch.player.live.widget.danmu.OnSendDanmuListener;
import com.easefun.polyv.cloudclass.video.PolyvCloudClassVideoView;

public class PolyvCloudClassVideoItem extends FrameLayout {
    private final PolyvCloudClassVideoView videoView;

    public PolyvCloudClassVideoItem(Context context) {
        super(context);
        videoView = new PolyvCloudClassVideoView(context);
        addView(videoView);
    }

    public void setOnSendDanmuListener(OnSendDanmuListener listener) {
    }

    public PolyvCloudClassVideoView getVideoView() {
        return videoView;
    }
}
