// Stand-in for the Polyv live SDK's PolyvKickEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvKickEvent {
}
