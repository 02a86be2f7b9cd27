/*
 * Detects MIUI and Flyme system builds. isMiui caches its answer in CONFIG_MAP after the first
 * check; isFlyme checks again on every call.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

public class DevicesUtils {

    /**
     * Static and unsynchronized, so concurrent first calls may each read the file.
     */
    private static HashMap<String, Boolean> CONFIG_MAP = new HashMap<String, Boolean>();
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Reads build.prop from the system root directory and reports MIUI if any of the three MIUI
     * keys is present. If the file cannot be read, the result is not MIUI, and that answer is
     * cached as well.
     */
    public static boolean isMiui() {
        if (CONFIG_MAP.get("Miui") != null) {
            return CONFIG_MAP.get("Miui");
        }
        boolean isMiui = false;
        Properties prop = new Properties();

        try (FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))){
            prop.load(fis);
        } catch (IOException e) {
            CONFIG_MAP.put("Miui", false);
            e.printStackTrace();
            return false;
        }
        if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
            isMiui = true;
        }
        CONFIG_MAP.put("Miui", isMiui);
        return isMiui;
    }


    /**
     * Returns true when Build declares a public hasSmartBar method. getMethod throws rather than
     * returning null when the method is missing, so that case ends in the catch.
     */
    public static boolean isFlyme() {
        try {
            // Look up Build.hasSmartBar()
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

}
