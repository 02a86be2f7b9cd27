// Stand-in for the TongDun captcha (not served): there is no puzzle to solve here, so verify() passes at once and
// hands over a local token (the app sends it on as validate_token).
package cn.tongdun.captchalib;

import android.app.Activity;

public class TDBindCaptcha {
    private final FMCaptchaCallBack callBack;

    private TDBindCaptcha(FMCaptchaCallBack callBack) {
        this.callBack = callBack;
    }

    public static TDBindCaptcha init(Activity activity, CaptchaConfig config, FMCaptchaCallBack callBack) {
        return new TDBindCaptcha(callBack);
    }

    public void verify() {
        callBack.onSuccess("standin-captcha-token");
    }
}
