package com.wellara.conn.extend.send;

import org.json.JSONObject;

/**
 * Result of a message sent with SendEx: the server's reply, or a failure code (-1 no connection,
 * -2 send failed, -3 timeout).
 */
public interface Callback {

    Callback empty = new Callback() {
        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onFail(int code, Throwable throwable) {
        }
    };

    void onSuccess(JSONObject response);

    void onFail(int code, Throwable throwable);
}
