// Stand-in for Meizu push (not served): registers nothing, so there is no push id ("").
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context) {
    }

    public static String getPushId(Context context) {
        return "";
    }
}
