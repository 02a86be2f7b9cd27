package com.quavatro.cyvozo.business.imchat.event;

/**
 * Posted on the EventBus when chat data changed: changeType 3 = the contact list was synced
 * (ChatListFragment reloads), 5 = a chat push arrived (ChatFragment fetches new messages).
 */
public class IMChatMessageEvent {
    public int changeType;

    public IMChatMessageEvent(int changeType) {
        this.changeType = changeType;
    }
}
