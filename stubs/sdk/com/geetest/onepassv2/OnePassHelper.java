// Stand-in for GeeTest OnePass (not served): no carrier check can run here, so every token request fails and the
// app falls back to its other verification.
package com.geetest.onepassv2;

import android.content.Context;

import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassHelper {
    private static final OnePassHelper INSTANCE = new OnePassHelper();

    public static OnePassHelper with() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void getToken(String phone, String customId, OnePassListener listener) {
        JSONObject fail = new JSONObject();
        try {
            fail.put("errorCode", "-1");
            fail.put("msg", "OnePass is not available");
        } catch (JSONException ignored) {
            // the keys are plain strings
        }
        listener.onTokenFail(fail);
    }
}
