/*
 * Holds a VIP switch that defaults to off, plus hint text and an H5 URL.
 */
package com.cyvozo.gift.base.model;

public class UserVipConfig {

    public boolean userVipSwitch = false;
    public String userVipHint;
    public String vipH5Url;

}
