// Stand-in for JVerification one-tap login (not served): no carrier check can run here, so verification is never
// available and a login answers 6001 (failed).
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_LOGIN_FAILED = 6001;

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        listener.onResult(CODE_LOGIN_FAILED, "one-tap login is not available", null);
    }

    public static void dismissLoginAuthActivity() {
    }

    public static void clearPreLoginCache() {
    }
}
