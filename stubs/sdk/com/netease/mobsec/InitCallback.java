// Stand-in for NetEase WatchMan (not served; a device-risk service): told the result of setting it up (200 = ready).
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String message);
}
