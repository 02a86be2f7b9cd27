/*
 * Fixed flags for whether the device runs at least a given Android API level, each worked out once
 * from Build.VERSION.SDK_INT when the class loads.
 */
package com.quavatro.cyvozo.base.utils.android;

import android.os.Build;

/**
 * Checks of the running Android API level.
 */
public class AndroidVersion {
    public static final boolean AT_LEASET_11 = Build.VERSION.SDK_INT >= 11;
    public static final boolean AT_LEASET_14 = Build.VERSION.SDK_INT >= 14;
    public static final boolean AT_LEASET_17 = Build.VERSION.SDK_INT >= 17;
    public static final boolean AT_LEASET_19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean AT_LEASET_21 = Build.VERSION.SDK_INT >= 21;
    /**
     * Same value as AT_LEASET_19, as API level 19 is KitKat.
     */
    public static final boolean isKitKatOrLater = AT_LEASET_19;
}
