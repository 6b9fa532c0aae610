// Stand-in for the Polyv cloud-class wrapper's WatchCallback.
package com.ddt.polyvcloudlib.watch;

import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;

public interface WatchCallback {
    void sendDanmu(CharSequence s);

    boolean isSupportLinkMic();

    void onPlayStatusChange(boolean isPlay);

    boolean isSupportChat();

    void onModeChange(boolean mode);

    void changeColor(int resId);

    void onOrientationChange(int orientation);

    ViewGroup getSwitchViewContainer();

    ViewGroup getDanmuContainer();

    String getSessionId();

    PolyvChatManager getChatManager();

    PolyvCommonVideoView getVideoView();
}
