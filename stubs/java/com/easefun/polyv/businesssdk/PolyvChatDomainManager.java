// Stand-in for the Polyv live SDK's PolyvChatDomainManager: accepts the chat domain.
package com.easefun.polyv.businesssdk;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;

public class PolyvChatDomainManager {
    private static PolyvChatDomainManager instance;

    public static synchronized PolyvChatDomainManager getInstance() {
        if (instance == null) {
            instance = new PolyvChatDomainManager();
        }
        return instance;
    }

    public void setChatDomain(PolyvChatDomain chatDomain) {
    }
}
