package com.wellara.conn.extend.send;

import org.json.JSONObject;

/**
 * Ties a sent message to its reply: addMsgId marks the outgoing data, isBusinessResponse recognises
 * the reply among the inbound messages.
 */
public interface CallbackSupport {

    void addMsgId(Msg msg, String id);

    boolean isBusinessResponse(Msg msg, JSONObject response);
}
