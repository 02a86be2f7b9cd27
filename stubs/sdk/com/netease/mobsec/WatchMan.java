// Stand-in for NetEase WatchMan (not served; a device-risk service): its server cannot be reached, so setup answers NOT_AVAILABLE and
// there is no token (null).
package com.netease.mobsec;

import android.content.Context;

public class WatchMan {
    public static final int NOT_AVAILABLE = -1;

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        callback.onResult(NOT_AVAILABLE, "WatchMan is not available");
    }

    public static void getToken(GetTokenCallback callback) {
        callback.onResult(NOT_AVAILABLE, "WatchMan is not available", null);
    }

    public static void setSeniorCollectStatus(boolean status) {
    }
}
