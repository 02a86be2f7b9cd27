/*
 * Converts a chat message to a JSON string; DefaultChatJsonParser is one implementation.
 */
package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.IChatMessage;

public interface ChatJsonParser {

    public String msgToJson(IChatMessage message);
}
