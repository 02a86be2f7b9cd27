/*
 * Picks between two drawable ids by device brand and OS level. The brand flags are computed once
 * from the upper-cased Build.BRAND by substring match, and the small id is returned only on
 * Android 21+ devices of a listed brand.
 */
package com.pelvonia.amino.util;

import android.os.Build;

import java.util.Locale;

import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.ixvivo.starstar.R;

public class SmallIconCompat {
    static String BRAND = Build.BRAND.toUpperCase(Locale.ROOT);

    static boolean IS_HUAWEI = BRAND.contains("HUAWEI");
    public static boolean IS_HUAWEI_HONOR = BRAND.contains("HONOR");
    public static boolean IS_OPPO = BRAND.contains("OPPO");
    public static boolean IS_VIVO = BRAND.contains("VIVO");
    public static boolean IS_SAMSUNG = BRAND.contains("SAMSUNG");
    public static boolean IS_NUBIA = BRAND.contains("NUBIA");


    private static boolean isNeedCompat() {
        return AndroidVersion.AT_LEASET_21 && (IS_NUBIA || IS_HUAWEI || IS_HUAWEI_HONOR || IS_OPPO || IS_VIVO || IS_SAMSUNG);
    }

    public static int getSmallIcon(int big, int small) {
        return isNeedCompat() ?  small : big;
    }

    public static int getSmallIcon() {
        // Both arguments are the launcher icon, so this overload returns that same id on every
        // device.
        return getSmallIcon(R.drawable.ic_launcher, R.drawable.ic_launcher);
    }
}
