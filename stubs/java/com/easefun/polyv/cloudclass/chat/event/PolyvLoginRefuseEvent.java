// Stand-in for the Polyv live SDK's PolyvLoginRefuseEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvLoginRefuseEvent {
}
