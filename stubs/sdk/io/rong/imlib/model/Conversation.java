// Stand-in for the RongCloud IM SDK (not served): a conversation with one user, as the stand-in cloud (RongIM) keeps
// it: its messages, the newest first in the list, and how many of the received ones are unread.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    private final String targetId;
    private final List<String> messages = new ArrayList<>();
    private int unreadMessageCount;
    private long sentTime;

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    /** Adds a message sent (by the user) or received (from the other user, then unread until the page opens). */
    public void add(String text, boolean received, long time) {
        messages.add(text);
        if (received) {
            unreadMessageCount++;
        }
        sentTime = time;
    }

    public void markRead() {
        unreadMessageCount = 0;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getLatestText() {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }
}
