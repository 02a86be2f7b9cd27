// Stand-in for EasyPay (not served): no payment app is available here, so every payment ends as cancelled,
// unpaid. Only a test's own call to setPaidForTests(true) makes payments succeed.
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    private static boolean paidForTests;

    /** For tests only: true makes the next payments report success. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static <T extends IPayInfo> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, IPayCallback callback) {
        if (paidForTests) callback.success();
        else payWay.pay(activity, payInfo, callback);
    }
}
