// Stand-in for NetEase WatchMan (not served; a device-risk service): what it collects.
package com.netease.mobsec;

public class WatchManConf {
    public void setCollectApk(boolean collect) {
    }

    public void setCollectSensor(boolean collect) {
    }

    public void setChannel(String channel) {
    }
}
