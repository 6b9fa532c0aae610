// Stand-in for the Polyv player wrapper's CustomPolyvVideoView: nothing is decoded; a video "plays" on the clock.
package com.ddt.videosdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ddt.videosdk.listener.VideoViewSpeedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;

/** As the app's calls use it: positions, lengths and watch time in seconds; seekTo takes milliseconds. */
public class CustomPolyvVideoView extends FrameLayout {
    /** Every video lasts ten minutes here. */
    private static final int DURATION_MS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPolyvOnCompletionListener2 completionListener;
    private String vid;
    private boolean playing;
    private boolean resumeOnResume;
    /** Position and watch time up to startedAt; while playing the clock adds to both. */
    private long positionMs;
    private long watchedMs;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            pause();
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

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
        completionListener = listener;
    }

    public void setVideoViewSpeedListener(VideoViewSpeedListener listener) {
    }

    /** Opens the video from its start; it plays when autoPlay. */
    public void playId(String vid, boolean autoPlay) {
        pause();
        this.vid = vid;
        positionMs = 0;
        watchedMs = 0;
        if (autoPlay) {
            play();
        }
    }

    public void seekTo(int positionMs) {
        boolean wasPlaying = playing;
        pause();
        this.positionMs = Math.max(0, Math.min(positionMs, DURATION_MS));
        if (wasPlaying) {
            play();
        }
    }

    public int getCurrentPosition() {
        return (int) (currentMs() / 1000);
    }

    /**
     * Every opened video reports 600 seconds in this stub, not the length of the video the id
     * names, and 0 before playId or after onDestroy; a real player reports the video's own length.
     */
    public int getDuration() {
        return vid == null ? 0 : DURATION_MS / 1000;
    }

    public int getWatchTimeDuration() {
        return (int) ((watchedMs + (playing ? SystemClock.uptimeMillis() - startedAt : 0)) / 1000);
    }

    public boolean isPlay() {
        return playing;
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            play();
        }
    }

    public void onPause() {
        resumeOnResume = playing;
        pause();
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        pause();
        vid = null;
    }

    private long currentMs() {
        return playing ? Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - startedAt) : positionMs;
    }

    private void play() {
        if (vid == null || playing || positionMs >= DURATION_MS) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        // Completion comes from a main-thread timer for the time left, not from reaching the end
        // of real media; for example, playing from 240000 ms fires it after 600000 - 240000 =
        // 360000 ms.
        handler.postDelayed(completion, DURATION_MS - positionMs);
    }

    private void pause() {
        if (!playing) {
            return;
        }
        handler.removeCallbacks(completion);
        long now = SystemClock.uptimeMillis();
        positionMs = Math.min(DURATION_MS, positionMs + now - startedAt);
        watchedMs += now - startedAt;
        playing = false;
    }
}
