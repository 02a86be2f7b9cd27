// Stand-in for vivo push (not served): this device does not support it, so turning push on fails with
// STATE_NOT_SUPPORTED and there is no registration id ("").
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return "";
    }
}
