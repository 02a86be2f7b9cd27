// Stand-in for the Huawei HMS push agent (not served): there are no HMS services here, so connecting and every push call
// answer RESULT_NOT_AVAILABLE and no token is ever delivered.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static final int RESULT_NOT_AVAILABLE = -1000;

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(RESULT_NOT_AVAILABLE);
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(RESULT_NOT_AVAILABLE);
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            handler.onResult(RESULT_NOT_AVAILABLE);
        }
    }
}
