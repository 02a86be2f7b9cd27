/*
 * Reports whether the device has a connected network and what kind it is, asking the
 * ConnectivityManager afresh on each call so nothing is cached. Every public method goes through
 * activeInfo, which turns a missing service or any exception into null. Both null and a network
 * that is not yet connected then count as no network.
 */
package com.pelvonia.amino.base.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelvonia.amino.base.utils.GlobalContext;

/**
 * The application's current connection, read from the ConnectivityManager on every call.
 */
public final class Networks {

    /**
     * getNetworkType returns $2G, $3G or $4G for the mobile subtypes it lists, and MOBILE for any
     * other mobile subtype.
     */
    public enum NetworkType {
        NONE, WIFI, $2G, $3G, $4G, MOBILE
    }

    private Networks() {
    }

    /**
     * Returns null instead of throwing: a missing service, no active network or any exception from
     * the lookup all end in null, which callers read as not connected.
     */
    private static NetworkInfo activeInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) GlobalContext.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeInfo();
        // Requires connected, not merely present, so an active network that is still connecting
        // gives false.
        return info != null && info.isConnected();
    }

    /**
     * Same result as isAvailable; isNetworkConnected and getNetworkState below are further aliases
     * of it.
     */
    public static boolean isNetworkAvailable() {
        return isAvailable();
    }

    public static boolean isNetworkConnected() {
        return isAvailable();
    }

    /** True while a network is connected. */
    public static boolean getNetworkState() {
        return isAvailable();
    }

    /** The kind of the connected network; mobile networks by their generation. */
    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than TYPE_MOBILE, ethernet for example, is reported as WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.WIFI;
        }
        // Example: a phone on HSPA+ has subtype NETWORK_TYPE_HSPAP and yields $3G, while LTE alone
        // yields $4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.$2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.$3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.$4G;
            // Unlisted subtypes, including unknown ones and any newer than LTE, fall back to
            // MOBILE.
            default:
                return NetworkType.MOBILE;
        }
    }
}
