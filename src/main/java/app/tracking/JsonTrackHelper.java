package app.tracking;

import f.n.c.analytics.Analytics;

import org.json.JSONObject;

public class JsonTrackHelper {
    /**
     * Thin static pass-throughs: putJsonField gives its three arguments to
     * Analytics.reportSendGiftFailure, and putJsonDefaults gives the object to
     * reportSendGiftSuccess.
     */
    public static void putJsonField(JSONObject json, String field, String value) {
        Analytics.reportSendGiftFailure(json, field, value);
    }

    public static void putJsonDefaults(JSONObject json) {
        Analytics.reportSendGiftSuccess(json);
    }
}
