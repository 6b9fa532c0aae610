// Stand-in for the Polyv live SDK's PolyvNewMessageListener2.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvNewMessageListener2 {
    void onNewMessage(String message, String event, String socketListen);

    void onDestroy();
}
