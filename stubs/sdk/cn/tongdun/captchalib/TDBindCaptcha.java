// Stand-in for the TongDun captcha (not served): its server cannot be reached, so verify() fails with NOT_AVAILABLE and
// no token is ever given.
package cn.tongdun.captchalib;

import android.app.Activity;

public class TDBindCaptcha {
    public static final int NOT_AVAILABLE = -1;
    private final FMCaptchaCallBack callBack;

    private TDBindCaptcha(FMCaptchaCallBack callBack) {
        this.callBack = callBack;
    }

    public static TDBindCaptcha init(Activity activity, CaptchaConfig config, FMCaptchaCallBack callBack) {
        return new TDBindCaptcha(callBack);
    }

    public void verify() {
        callBack.onFailed(NOT_AVAILABLE, "captcha is not available");
    }
}
