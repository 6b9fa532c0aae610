// Stand-in for the Polyv live SDK's PolyvReloginEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvReloginEvent {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
