// Stand-in for the Polyv live SDK's PolyvChatManager: no chat server; calls are accepted and no message arrives.
package com.easefun.polyv.cloudclass.chat;

public class PolyvChatManager {
    private static final int SEND_NOT_LOGGED_IN = -1;
    private static PolyvChatManager instance;

    public String userId;
    public String userType;
    public String roomId;
    public boolean isCloseRoom;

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
    }

    public void addNewMessageListener(PolyvNewMessageListener2 listener) {
    }

    public void login(String userId, String roomId, String nickName) {
        this.userId = userId;
        this.roomId = roomId;
    }

    /** Returns 1 once logged in, otherwise a negative code (not sent). */
    public int sendChatMessage(PolyvLocalMessage message) {
        return roomId == null ? SEND_NOT_LOGGED_IN : 1;
    }

    public void destroy() {
        userId = null;
        roomId = null;
    }
}
