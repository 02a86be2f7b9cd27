// Stand-in for the RongCloud IM SDK (not served): a conversation and its kinds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
