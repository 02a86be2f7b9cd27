/*
 * On devices whose brand contains HUAWEI, HONOR or OPPO and whose SDK level is at most 23, fix()
 * stops the runtime's FinalizerWatchdogDaemon through reflection; on other devices it does
 * nothing.
 */
package com.pelvonia.amino.base.utils.compat;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 华为、荣耀、OPPO在Android 6.0及之前的版本上, 通过反射停止FinalizerWatchdogDaemon
 */

public class OppoCompatUtil {

    /**
     * Upper-casing with Locale.ROOT keeps the brand match independent of the device locale.
     */
    static String BRAND = Build.BRAND.toUpperCase(Locale.ROOT);
    static boolean IS_HUAWEI = BRAND.contains("HUAWEI");
    public static boolean IS_HUAWEI_HONOR = BRAND.contains("HONOR");
    public static boolean IS_OPPO = BRAND.contains("OPPO");
    public static boolean VERSION_BELOW_23 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;

    private static boolean isNeedCompat() {
        return VERSION_BELOW_23 && (IS_HUAWEI || IS_HUAWEI_HONOR || IS_OPPO);
    }

    public static void fix() {
        if (isNeedCompat()) {
            fixFinalizerWatchdogDaemon();
        }
    }

    private static void fixFinalizerWatchdogDaemon() {
        try {
            Class FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            // stop is declared on the daemon's superclass, so it is looked up there and then
            // invoked on the static INSTANCE.
            Method stopMethod = FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);

            Field instanceField = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);

            stopMethod.invoke(instanceField.get(null));

        } catch (Throwable e) {
            // Any failure is printed and ignored, and the daemon keeps running.
            e.printStackTrace();
        }
    }
}
