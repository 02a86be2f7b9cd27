/*
 * Implements ChatJsonParser by passing the whole message to ChatJsons.toJson, with no custom field
 * mapping.
 */
package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.util.ChatJsons;

public class DefaultChatJsonParser implements ChatJsonParser {

    @Override
    public String msgToJson(IChatMessage message) {
        return ChatJsons.toJson(message);
    }
}
