// Stand-in for the TongDun captcha (not served): told how a captcha went.
package cn.tongdun.captchalib;

public interface FMCaptchaCallBack {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String msg);
}
