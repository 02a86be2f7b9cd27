// Stand-in for the ZEGO live-room SDK (not served): keeps the config string; no media engine runs here.
package com.zego.zegoliveroom;

public class ZegoLiveRoom {
    private static String config;

    public static void setConfig(String config) {
        ZegoLiveRoom.config = config;
    }
}
