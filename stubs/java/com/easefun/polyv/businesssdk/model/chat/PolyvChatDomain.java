// Stand-in for the Polyv live SDK's PolyvChatDomain.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
}
