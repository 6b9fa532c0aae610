// Stand-in for the Polyv live SDK's PolyvGongGaoEvent (chat event).
package com.easefun.polyv.cloudclass.chat.event;

public class PolyvGongGaoEvent {
}
