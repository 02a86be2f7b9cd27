// Stand-in for OPPO / HeyTap push (not served): this device does not support it, so it registers nothing; a
// register call answers ERROR_NOT_SUPPORTED with no register id.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static final int ERROR_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(ERROR_NOT_SUPPORTED, null);
    }

    public static void unRegister() {
    }
}
