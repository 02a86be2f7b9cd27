/*
 * Static fallback values, each taking a TrackerConfig that it ignores. Debuggable is false, the
 * biz, source-info and md-path strings are empty, the OkHttpClient and extras are null, and the
 * retry interval is 0.
 */
package app.tracker;

import com.quavatro.cyvozo.tracker.TrackerConfig;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public final class TrackerConfigDefaults {
    public static boolean $default$isDebuggable(TrackerConfig config) {
        return false;
    }

    public static String $default$getBiz(TrackerConfig config) {
        return "";
    }

    public static OkHttpClient $default$getOkHttpClient(TrackerConfig config) {
        return null;
    }

    public static int $default$getRetryInterval(TrackerConfig config) {
        return 0;
    }

    public static HashMap $default$getExtras(TrackerConfig config) {
        return null;
    }

    public static String $default$getSourceInfo(TrackerConfig config) {
        return "";
    }

    public static String $default$getMdPath(TrackerConfig config) {
        return "";
    }
}
