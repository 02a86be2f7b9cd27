/*
 * Matches replies by a shared id: addMsgId writes the id into the outgoing JSON, and
 * isBusinessResponse compares it with the same key in the reply.
 */
package com.wellara.conn.extend.send;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message id travels as "msgid" in the sent data; the server's reply carries it back.
 */
public class DefaultCallbackSupport implements CallbackSupport {

    public static final DefaultCallbackSupport outInstance = new DefaultCallbackSupport();

    static final String KEY_MSG_ID = "msgid";

    @Override
    public void addMsgId(Msg msg, String id) {
        // A message with no data carries no id, so no reply can be matched to it.
        if (msg.data == null) {
            return;
        }
        try {
            msg.data.put(KEY_MSG_ID, id);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null name or a non-finite number, and neither can
            // occur with a constant key and a string value.
            throw new RuntimeException("impossible", e);
        }
    }

    @Override
    public boolean isBusinessResponse(Msg msg, JSONObject response) {
        // optString gives "" for a reply without msgid, so it never matches. A message with an
        // empty id matches nothing either.
        return !TextUtils.isEmpty(msg.id) && TextUtils.equals(msg.id, response.optString(KEY_MSG_ID));
    }
}
