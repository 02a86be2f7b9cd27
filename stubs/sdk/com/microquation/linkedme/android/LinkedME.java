// Stand-in for LinkedME deep links (not served): there is no link server here, so no deferred deep link is ever found and
// the deep-link listener is never called; links reach the app only as intents (see LinkProperties).
package com.microquation.linkedme.android;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMDLResultListener;

public class LinkedME {
    private static LinkedME instance;

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) instance = new LinkedME();
        return instance;
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) instance = new LinkedME();
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        return this;
    }

    public LinkedME setPrivacyStatus(boolean agreed) {
        return this;
    }

    public LinkedME setHandleActivity(String activityName) {
        return this;
    }

    public LinkedME setDeepLinkListener(LMDLResultListener listener) {
        return this;
    }
}
