// Stand-in for the Polyv live SDK's PolyvChatManager: a local chat room; deliver() is the live server's push.
package com.easefun.polyv.cloudclass.chat;

import java.util.ArrayList;
import java.util.List;

/** Login and sending succeed at once; one's own messages are not sent back (the app shows them itself). */
public class PolyvChatManager {
    private static final int SEND_NOT_LOGGED_IN = -1;
    private static PolyvChatManager instance;

    public String userId;
    public String userType;
    public String roomId;
    public boolean isCloseRoom;

    private final List<PolyvNewMessageListener> listeners = new ArrayList<>();
    private final List<PolyvNewMessageListener2> listeners2 = new ArrayList<>();

    public static synchronized PolyvChatManager getInstance() {
        if (instance == null) {
            instance = new PolyvChatManager();
        }
        return instance;
    }

    public void setAccountId(String accountId) {
    }

    public void addConnectStatusListener(PolyvConnectStatusListener listener) {
    }

    public void addNewMessageListener(PolyvNewMessageListener listener) {
        listeners.add(listener);
    }

    public void addNewMessageListener(PolyvNewMessageListener2 listener) {
        listeners2.add(listener);
    }

    public void login(String userId, String roomId, String nickName) {
        this.userId = userId;
        this.roomId = roomId;
    }

    /** Returns 1 once logged in, otherwise a negative code (not sent). */
    public int sendChatMessage(PolyvLocalMessage message) {
        return roomId == null ? SEND_NOT_LOGGED_IN : 1;
    }

    /** A socket message of the room (JSON message, event name such as "SPEAK", "KICK"), as the live server sends it. */
    public void deliver(String message, String event) {
        for (PolyvNewMessageListener2 listener : new ArrayList<>(listeners2)) {
            listener.onNewMessage(message, event, "message");
        }
        for (PolyvNewMessageListener listener : new ArrayList<>(listeners)) {
            listener.onNewMessage(message, event);
        }
    }

    public void destroy() {
        for (PolyvNewMessageListener2 listener : listeners2) {
            listener.onDestroy();
        }
        for (PolyvNewMessageListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
        listeners2.clear();
        userId = null;
        roomId = null;
    }
}
