// Stand-in for the Polyv cloud-class wrapper's playback player helper (method names as its callers use them): accepts the calls.
package com.ddt.polyvcloudlib.watch.player.playback;

import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.model.video.PolyvPlaybackVideoParams;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.commonui.widget.PolyvTouchContainerView;

public class PlaybackVideoHelper {
    private final PolyvPlaybackVideoItem videoItem;

    public PlaybackVideoHelper(PolyvPlaybackVideoItem videoItem, PolyvPPTItem<?> pptItem) {
        this.videoItem = videoItem;
    }

    /** Puts the video item into its container. */
    public void a(ViewGroup container) {
        if (videoItem.getParent() == null) {
            container.addView(videoItem);
        }
    }

    /** PPT container. */
    public void a(PolyvTouchContainerView container) {
    }

    /** Nick name. */
    public void a(String nickName) {
    }

    public void a(PolyvPlaybackVideoParams params) {
    }

    /** Alone (no PPT) mode. */
    public void c(boolean isAlone) {
    }

    /** Back to portrait. */
    public void c() {
    }

    /** Destroy. */
    public void d() {
    }

    /** Playback (true) or recorded video. */
    public void d(boolean isPlayback) {
    }

    /** Pause. */
    public void h() {
    }
}
