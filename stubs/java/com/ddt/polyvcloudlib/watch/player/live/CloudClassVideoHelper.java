// Stand-in for the Polyv cloud-class wrapper's live player helper (method names as its callers use them): accepts the calls.
package com.ddt.polyvcloudlib.watch.player.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.ddt.polyvcloudlib.watch.WatchCallback;
import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.commonui.widget.PolyvTouchContainerView;

public class CloudClassVideoHelper {
    private final PolyvCloudClassVideoItem videoItem;

    public CloudClassVideoHelper(PolyvCloudClassVideoItem videoItem, PolyvPPTItem<?> pptItem,
                                 PolyvChatManager chatManager, String channelId) {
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

    /** Danmu to show. */
    public void a(CharSequence danmu) {
    }

    /** Slice (PPT) socket message. */
    public void a(String message, String event) {
    }

    public void a(WatchCallback callback) {
    }

    public void a(PolyvCloudClassVideoParams params) {
    }

    public void a(Configuration newConfig) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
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

    public PolyvCommonVideoView e() {
        return videoItem.getVideoView();
    }

    /** Pause. */
    public void h() {
    }

    /** Resume. */
    public void k() {
    }

    /** Whether PPT slice messages are taken directly. */
    public boolean p() {
        return false;
    }
}
