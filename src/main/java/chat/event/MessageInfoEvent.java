package chat.event;

import com.quavatro.cyvozo.business.imchat.entity.MessageInfo;

/**
 * Posted on the EventBus when a voice message that asked for it has finished playing.
 */
public class MessageInfoEvent {
    public final MessageInfo messageInfo;

    public MessageInfoEvent(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
