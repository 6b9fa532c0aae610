// Stand-in for the Polyv live SDK's PolyvCloseRoomEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvCloseRoomEvent {
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    public static class ValueBean {
        private boolean closed;

        public boolean isClosed() {
            return closed;
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }
    }
}
