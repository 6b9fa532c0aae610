// Stand-in for Umeng share's ShareAction: a share answers "cancelled" unless a test sets an answer (UMShareAPI.setTestAnswer);
// the last share is kept for tests to read.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;
    private static ShareAction lastShared;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** For tests: the last share handed over, or null. */
    public static ShareAction lastShared() {
        return lastShared;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return image;
    }

    public void share() {
        lastShared = this;
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (UMShareAPI.testAnswer != null) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
