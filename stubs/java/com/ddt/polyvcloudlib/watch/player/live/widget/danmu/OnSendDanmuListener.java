// Stand-in for the Polyv cloud-class wrapper's OnSendDanmuListener.
package com.ddt.polyvcloudlib.watch.player.live.widget.danmu;

public interface OnSendDanmuListener {
    void onSendDanmu(String s);
}
