// Stand-in for the Polyv live SDK's PolyvLoginEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvLoginEvent {
}
