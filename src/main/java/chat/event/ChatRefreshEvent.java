package chat.event;

/**
 * Posted on the EventBus when the chat tab's counts (such as pending orders) change.
 */
public class ChatRefreshEvent {
    public final int value;

    public ChatRefreshEvent(int value) {
        this.value = value;
    }
}
