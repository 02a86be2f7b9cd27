/*
 * Reads the device brand once, when the class loads, upper-cases it and checks it for brand
 * substrings.
 */
package com.pelvonia.amino.base.utils.compat;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker, read from Build.BRAND.
 */
public class Rom {

    private static final String BRAND = Build.BRAND == null ? "" : Build.BRAND.toUpperCase(Locale.ROOT);
    /**
     * A substring match with Locale.ROOT upper-casing, so "huawei" also matches.
     */
    public static final boolean IS_HUAWEI = BRAND.contains("HUAWEI");
    public static final boolean IS_HUAWEI_HONOR = BRAND.contains("HONOR");
}
