/*
 * Mutable holder pairing an item type and text with a contact and a message.
 */
package app.chat.model;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

public class ChatItem {

    public int type;
    public String text;
    public ChatContact contact;
    public IChatMessage message;

}
