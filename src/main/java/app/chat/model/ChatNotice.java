/*
 * Mutable holder for a notice: kind, sender and receiver ids, content, time and sender.
 */
package app.chat.model;

import com.ralmevia.chatdata.entity.ChatContact;

public class ChatNotice {

    public int kind;
    public long fromId;
    public long toId;
    public String content;

    public long timestamp;

    public ChatContact sender;

}
