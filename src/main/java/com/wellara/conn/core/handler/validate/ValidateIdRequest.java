package com.wellara.conn.core.handler.validate;

import org.json.JSONObject;

/**
 * The server's identity challenge (SERVER_CRYPTO): the values the client signs.
 */
public class ValidateIdRequest {
    public final String random;
    public final long timestamp;
    public final JSONObject raw;

    private ValidateIdRequest(String random, long timestamp, JSONObject raw) {
        this.random = random;
        this.timestamp = timestamp;
        this.raw = raw;
    }

    /** Null when the JSON is null. */
    public static ValidateIdRequest parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ValidateIdRequest(json.optString("random"), json.optLong("timestamp"), json);
    }

    @Override
    public String toString() {
        return "ValidateIdRequest" + raw;
    }
}
