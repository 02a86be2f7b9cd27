// Stand-in for the Huawei HMS push agent (not served): told the result of connecting to HMS (0 = connected).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
