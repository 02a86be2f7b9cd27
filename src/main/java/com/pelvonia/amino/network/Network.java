/*
 * Reads the device's active connection through ConnectivityManager on each call and reports it as
 * a yes/no answer, a ConnectivityManager type, a short name or a coarse speed code. Every query
 * that takes a context goes through activeInfo, which turns a null context, a missing service or
 * any exception into null. A null or unconnected NetworkInfo counts as no network. No state is
 * kept between calls.
 */
package com.pelvonia.amino.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelvonia.amino.base.utils.GlobalContext;

/**
 * The device's connection state, read from the ConnectivityManager on every call.
 */
public final class Network {

    /** getNetworkType when no network is active. */
    public static final int TYPE_NONE = -1;

    /** getWorkState codes: 1 no network, 4 slow mobile (GPRS, EDGE, CDMA 1x), 5 mobile, 6 wifi. */
    public static final int STATE_NONE = 1;
    public static final int STATE_MOBILE_SLOW = 4;
    public static final int STATE_MOBILE = 5;
    public static final int STATE_WIFI = 6;

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK,
        NET_WORK_OK
    }

    private Network() {
    }

    /**
     * The catch also covers the SecurityException that getActiveNetworkInfo throws without the
     * network-state permission, so callers read that case as offline.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnected under another name, as does isNetWorkAvailable below.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetWorkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * Uses the process-wide app context, so the caller needs no context of its own.
     */
    public static NetworkMode getNetworkMode() {
        return isConnected(GlobalContext.getAppContext()) ? NetworkMode.NET_WORK_OK : NetworkMode.NO_AVAILABLE_NETWORK;
    }

    /** The ConnectivityManager type of the active network, or TYPE_NONE. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    /**
     * Maps a getNetworkType result to a label; types not listed, such as TYPE_BLUETOOTH, come back
     * as "other".
     */
    public static String getNetworkTypeName(int type) {
        switch (type) {
            case TYPE_NONE:
                return "none";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }

    /** A type from getNetworkType that names a network (not TYPE_NONE). */
    public static boolean isAvailable(int type) {
        return type != TYPE_NONE;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /** One of the STATE_ codes. */
    public static int getWorkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        int type = info.getType();
        // Ethernet, WiMAX and bluetooth links all count as wifi here. Any other connected type,
        // mobile or not, falls through to the subtype check.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET
                || type == ConnectivityManager.TYPE_WIMAX || type == ConnectivityManager.TYPE_BLUETOOTH) {
            return STATE_WIFI;
        }
        // Only these four 2G-era subtypes give STATE_MOBILE_SLOW. Every other subtype, including
        // an unknown one, gives STATE_MOBILE; for example, an LTE connection returns 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return STATE_MOBILE_SLOW;
            default:
                return STATE_MOBILE;
        }
    }
}
