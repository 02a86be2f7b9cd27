/*
 * Turns an Alipay SDK result message into user feedback. On status 9000 it shows a success toast,
 * posts room and gift-package charge events, calls PayCtrl.paymentStatusNotify and records a
 * success. On a listed failure code it shows a matching message and records a failure. The order
 * id and product id it reports come from static fields, so they must be set before the message
 * arrives, and every payment shares them. Any exception inside falls back to a system-error toast.
 */
package com.pelvonia.amino.financial.alipay;

import android.os.Handler;
import android.os.Message;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.financial.wxpay.PayCtrl;
import com.ixvivo.starstar.R;
import com.cyvozo.gift.prinolia.event.GiftPackageChargeSuccessEvent;
import com.cyvozo.gift.prinolia.event.RoomChargeSuccessEvent;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.util.UMengTrackUtil;

import org.greenrobot.eventbus.EventBus;

public class PayResultHandler extends Handler {
    private static final String TAG = "PayResultHandler";
    /**
     * Static, so every handler instance reads the same value. It is sent in the room charge event
     * and in the status notification.
     */
    public static String orderId;
    /**
     * The default empty string is what gets reported if nothing assigns it first.
     */
    public static String appProductId = "";  //用来统计支付渠道测量


    @Override
    public void handleMessage(Message msg) {

        try {
            // Only messages whose what equals SDK_PAY_FLAG are processed, and others go straight
            // to the base handler below.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the SDK's result String, since another type throws
                    // ClassCastException, which the catch below handles.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo;
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        HqToastUtils.showToast(GlobalContext.getString(R.string.charge_success));
                        RoomChargeSuccessEvent event = new RoomChargeSuccessEvent();
                        event.type = "ali";
                        event.orderId = orderId;
                        // Only this event carries the order id, while the gift-package event below
                        // carries just the type.
                        EventBus.getDefault().post(event);

                        GiftPackageChargeSuccessEvent giftPackageChargeSuccessEvent = new GiftPackageChargeSuccessEvent();
                        giftPackageChargeSuccessEvent.type = "ali";
                        EventBus.getDefault().post(giftPackageChargeSuccessEvent);
                        // subscribe() with no callbacks starts the call without handling its
                        // result or error here.
                        PayCtrl.paymentStatusNotify(String.valueOf(orderId), "9000", payResult.getResult()).subscribe();
                        UMengTrackUtil.uploadChargeSuccess(appProductId, "alipay");
                    } else {
                        // Each known failure code maps to its own string resource, shows it as a
                        // toast and reports it with the code. A status not listed produces neither
                        // a toast nor a report.
                        if ("4000".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_alipay_pay_failure);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4001".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_data_format_err);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4003".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_useraccount_freezed);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4004".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_user_unbinded);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4005".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_user_notbind_binderr);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4006".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_order_pay_failure);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("4010".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_rebind_account);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("6000".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_alipay_service_updating);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("6001".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.charge_user_cancel_pay);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("6002".equals(resultStatus)) {
                            resultInfo = GlobalContext.getString(R.string.network_error);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        } else if ("8000".equals(resultStatus)) {
                            // 8000 is still reported through the failure tracker with the
                            // confirming message, not as a success.
                            resultInfo = GlobalContext.getString(R.string.charge_alipay_confirming);
                            HqToastUtils.showToast(resultInfo);
                            UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", resultStatus, resultInfo);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                HqToastUtils.showToast(GlobalContext.getString(R.string.charge_system_err));
                UMengTrackUtil.uploadChargeFailure(appProductId, "alipay", "-9999", "系统异常");
            } catch (Exception reportError) {
                reportError.printStackTrace();
            }

        }
        // Runs after every path, including the exception path, so base Handler handling always
        // follows.
        super.handleMessage(msg);
    }


    /**
     * The what value that callers must use when sending the SDK result to this handler.
     */
    public static final int SDK_PAY_FLAG = 1;
}
