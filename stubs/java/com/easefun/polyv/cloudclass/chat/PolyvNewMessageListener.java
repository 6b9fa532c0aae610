// Stand-in for the Polyv live SDK's PolyvNewMessageListener.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvNewMessageListener {
    void onNewMessage(String message, String event);

    void onDestroy();
}
