// Stand-in for the Polyv player wrapper's VideoViewSpeedListener.
package com.ddt.videosdk.listener;

public interface VideoViewSpeedListener {
    void onVideoViewSpeedListener(int netSpeed);
}
