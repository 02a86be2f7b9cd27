package com.ralmevia.chatdata.param;

import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

/**
 * What the data center hands to the history request: whether the network must be asked
 * (need_request), the cursor of the oldest message known (min_msg_id, version_id,
 * min_version_id) and the page it found in the database (dbMsg).
 */
public class ChatMsgHistoryGetParam {
    public boolean need_request;
    public long min_msg_id;
    public long version_id;
    public long min_version_id;
    public List<ChatMessage> dbMsg;
}
