package com.quavatro.cyvozo.tracker;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * What the host app tells the tracker: the atoms sent with every batch and where to upload.
 */
public interface TrackerConfig {

    String getLc();

    String getCv();

    String getDevi();

    String getOaid();

    String getSmid();

    String getCC();

    String getUid();

    /**
     * Address that batches are posted to.
     */
    String getUploadUrl();

    default boolean isDebuggable() {
        return false;
    }

    default String getBiz() {
        return "";
    }

    /**
     * Client used for uploads; null means a plain client of the tracker's own.
     */
    default OkHttpClient getOkHttpClient() {
        return null;
    }

    /**
     * Seconds between timed uploads; 0 or less means the default.
     */
    default int getRetryInterval() {
        return 0;
    }

    /**
     * Extra atoms; they overwrite atoms of the same key.
     */
    default HashMap getExtras() {
        return null;
    }

    default String getSourceInfo() {
        return "";
    }

    default String getMdPath() {
        return "";
    }
}
