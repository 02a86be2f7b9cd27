/*
 * Flag, set once at class load, for API level 17 or above.
 */
package com.quavatro.cyvozo.tracker.utils;

import android.os.Build;

public class AndroidVersion {

    public static final boolean AT_LEASET_17 = Build.VERSION.SDK_INT >= 17;

    private AndroidVersion() {
    }
}
