// Stand-in for EasyPay (not served): paying by WeChat Pay; WeChat is not installed here, so it cancels.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static WXPay instance;

    public static synchronized WXPay getInstance(Activity activity, String appId) {
        if (instance == null) instance = new WXPay();
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        callback.cancel();
    }
}
