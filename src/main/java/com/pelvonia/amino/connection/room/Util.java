/*
 * Builds the event object placed under "b" in room requests. With an empty id only the event is
 * set, for example buildEvent("", "c.jr") gives {"ev":"c.jr"}.
 */
package com.pelvonia.amino.connection.room;

import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class Util {
    private Util() {
    }

    // 构建消息结构
    static JSONObject buildEvent(String messageId, String event) {
        JSONObject jsonEvent = new JSONObject();
        try {
            if (!StringUtils.isEmpty((CharSequence) messageId)) {
                jsonEvent.put("id", messageId);
            }
            jsonEvent.put("ev", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEvent;
    }
}
