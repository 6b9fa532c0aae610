// Stand-in for the Polyv live SDK's PolyvRemoveHistoryEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvRemoveHistoryEvent {
}
