/*
 * Holds a batch of chat messages with its time range and whether more remain; hasMore starts
 * false.
 */
package app.chat.model;

import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

public class MessageBatch {

    /**
     * @see ChatMessage
     */
    public List<ChatMessage> messages;
    public long startTime;
    public long endTime;
    public boolean hasMore = false;

}
