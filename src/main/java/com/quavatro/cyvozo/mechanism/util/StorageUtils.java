package com.quavatro.cyvozo.mechanism.util;

import app.storage.AppDirs;

/**
 * The app's storage folders, as laid out by AppDirs.
 */
public class StorageUtils {

    /**
     * The app's base folder on storage, ending with a separator.
     */
    public static String getCyvozoPath() {
        return AppDirs.getBaseDir();
    }

    public static String getAccompPath() {
        return AppDirs.getAccompDir();
    }

    public static String getAccomp_v2Path() {
        return AppDirs.getAccompV2Dir();
    }

    public static String getLyricPath() {
        return AppDirs.getLyricDir();
    }

    public static String getDrcPath() {
        return AppDirs.getDrcDir();
    }

    public static String getEffectsPath() {
        return AppDirs.getEffectsDir();
    }
}
