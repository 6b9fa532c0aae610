// Stand-in for the Polyv player wrapper's CustomPolyvVideoView: a view that accepts the calls and reports the position it was given.
package com.ddt.videosdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ddt.videosdk.listener.VideoViewSpeedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;

public class CustomPolyvVideoView extends FrameLayout {
    private int position;

    public CustomPolyvVideoView(Context context) {
        super(context);
    }

    public CustomPolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initSettings(boolean a, boolean b) {
    }

    public void setOtherViews(View contentView, View fragmentsView) {
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
    }

    public void setVideoViewSpeedListener(VideoViewSpeedListener listener) {
    }

    /** Takes the video id; nothing is decoded, so the player never plays. */
    public void playId(String vid, boolean autoPlay) {
        this.position = 0;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public int getWatchTimeDuration() {
        return 0;
    }

    public boolean isPlay() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
