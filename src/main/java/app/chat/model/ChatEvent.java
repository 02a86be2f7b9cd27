/*
 * Mutable data holder for one chat event: code, room, count, texts and contact.
 */
package app.chat.model;

import com.ralmevia.chatdata.entity.ChatContact;

public class ChatEvent {

    public int code;
    public long roomId;
    public int count;
    public String title;
    public String summary;
    public ChatContact contact;

}
