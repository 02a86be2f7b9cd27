package com.pelvonia.amino.network.atom;

import android.content.Context;

import com.pelvonia.amino.base.utils.GlobalContext;

/**
 * The device's facts that go into the common request parameters. PhoneUtil fills them at start
 * (NetworkComponent), the network receivers keep netType and networkType current.
 */
public class PhoneInfoConfig {

    public static Context appContext = GlobalContext.getAppContext();

    /** Manufacturer and model, e.g. "HUAWEIEVA-DL00". */
    public static String userAgent = "";
    public static String devm = "";
    /** Device id, hex-encoded. */
    public static String devi = "";
    public static String imei = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String oaid = "";
    public static String mechineid = "";
    public static String phoneNumber = "";
    public static String carrname = "";
    public static String isoCountryCode = "";
    public static String mobilCountryCode = "";
    public static String mobilNetCode = "";
    public static String phoneInfo = "";
    public static boolean isDoubleSimcard = false;
    public static long totalMemorySize = 0;

    /** Network.getWorkState code (1 none, 6 wifi, else mobile); 0 until first read. */
    public static int netType = 0;
    /** Network.getNetworkType of the active network. */
    public static int networkType = -1;

}
