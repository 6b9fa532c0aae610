// Stand-in for the Polyv live SDK's PolyvUnshieldEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

import java.util.List;

public class PolyvUnshieldEvent {
    private List<UserIdsBean> userIds;

    public List<UserIdsBean> getUserIds() {
        return userIds;
    }

    public static class UserIdsBean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
