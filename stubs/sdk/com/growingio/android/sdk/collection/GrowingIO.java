// Stand-in for the GrowingIO analytics SDK (not served): page names and events go nowhere.
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setPageName(Object page, String name) {
        return this;
    }

    public void track(String eventName, JSONObject variable) {
    }
}
