// Stand-in for the MSA OAID SDK (not served): this device is not supported, so InitSdk answers
// INIT_ERROR_DEVICE_NOSUPPORT and never calls the listener (no OAID).
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
