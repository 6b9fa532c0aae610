// Stand-in for the Polyv live SDK's PolyvConnectStatusListener.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvConnectStatusListener {
    void onConnectStatusChange(int status, Throwable t);
}
