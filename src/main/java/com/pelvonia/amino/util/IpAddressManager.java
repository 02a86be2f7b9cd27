/*
 * Eagerly created singleton handed out by ins(); the private constructor keeps INSTANCE the only
 * instance.
 */
package com.pelvonia.amino.util;

@Deprecated
public class IpAddressManager {

    private static final IpAddressManager INSTANCE = new IpAddressManager();
    private static volatile String mIpAddress = "";

    private IpAddressManager() {
    }

    public static IpAddressManager ins() {
        return INSTANCE;
    }
}
