/*
 * Receives WeChat Pay results. The SDK handle built in onCreate dispatches the launch intent, and
 * any later intent from onNewIntent, to onReq or onResp. onResp acts only on pay responses and
 * uses the static orderId and payReportId, which must hold the current order before the result
 * arrives. On success it notifies PayCtrl, shows a toast, posts two gift events and reports the
 * charge. Cancellation and errors show a toast and report a failure with a reason label. The
 * activity finishes after every response.
 */
package com.ixvivo.starstar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.pay.model.PayCtrl;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import f.n.c.analytics.Analytics;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.login.UserSessionManager;
import model.empty.GiftPlaceholderC;
import model.empty.GiftPlaceholderG;
import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * These fields are static, so they are shared across instances and outlive the activity. Each
     * response reads whichever values were stored last.
     */
    public static String orderId = "";
    public static String payReportId = "";

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent rather than the launch intent.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses that are not pay responses skip all handling but still reach finish() below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                // 0 is ERR_OK, a successful payment. String.valueOf(0) sends status "0" to
                // PayCtrl, and subscribe() starts that call without observing its result.
                case 0:
                    PayCtrl.notifyPaymentStatus(String.valueOf(orderId), String.valueOf(0), "").subscribe();
                    ToastUtils.show(AppContext.getString(R.string.g1));
                    GiftPlaceholderG giftG = new GiftPlaceholderG();
                    EventBus.getDefault().post(giftG);
                    GiftPlaceholderC giftC = new GiftPlaceholderC();
                    EventBus.getDefault().post(giftC);
                    Analytics.reportChargeSuccess(payReportId, "weixin");
                    String userid = UserSessionManager.getInstance().getUid() + "";
                    IKLog.d("userid:" + userid + "currentOrderId:" + orderId + "currencyType:" + PayCtrl.getCurrencyCode());
                    break;
                // -2 is ERR_USER_CANCEL. The cancel text doubles as the failure reason in the
                // report.
                case -2:
                    ToastUtils.show(AppContext.getString(R.string.g4));
                    Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                            AppContext.getString(R.string.g4));
                    break;
                default:
                    ToastUtils.show(AppContext.getString(R.string.ft));
                    // Maps the SDK error code to a reason label for the report. Any code not
                    // listed gets the same label as ERR_UNSUPPORT.
                    switch (baseResp.errCode) {

                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                                    "sdk_err_sent_failed");
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                                    "sdk_err_auth_denied");
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                                    "sdk_err_unsupport");
                            break;
                        case BaseResp.ErrCode.ERR_COMM:
                            Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                                    "sdk_err_comm");
                            break;
                        default:
                            Analytics.reportChargeFailure(payReportId, "weixin", baseResp.errCode + "",
                                    "sdk_err_unsupport");
                            break;
                    }
                    break;
            }
        }
        finish();
    }

}
