// Stand-in for the Huawei HMS push agent (not served): told the result of asking for a push token (0 = asked).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
