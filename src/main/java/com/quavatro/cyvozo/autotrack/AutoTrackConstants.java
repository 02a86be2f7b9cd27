package com.quavatro.cyvozo.autotrack;

/**
 * Values AutoTrackManager sets at init and the upload side reads.
 */
public class AutoTrackConstants {

    /**
     * Address events are posted to; set from the config at init.
     */
    public static volatile String AUTO_TRACK_UPLOAD_URL = "";

    public static volatile boolean isDebug = false;

    /**
     * Seconds between resends of pending events when the config gives none.
     */
    public static final int DEFAULT_RETRY_INTERVAL = 30;
}
