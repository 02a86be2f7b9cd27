package com.pelvonia.amino.base.utils.compat;

import android.os.Build;

/**
 * The phone maker, read from Build.BRAND.
 */
public class Rom {

    private static final String BRAND = Build.BRAND == null ? "" : Build.BRAND.toUpperCase();
    public static final boolean IS_HUAWEI = BRAND.contains("HUAWEI");
    public static final boolean IS_HUAWEI_HONOR = BRAND.contains("HONOR");
}
