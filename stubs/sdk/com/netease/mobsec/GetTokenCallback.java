// Stand-in for NetEase WatchMan (not served; a device-risk service): told the device token (null when there is none).
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String message, String token);
}
