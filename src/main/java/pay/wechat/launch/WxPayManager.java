/*
 * Sends WeChat pay requests through a lazily created shared instance. getInstance rebuilds the
 * static IWXAPI from the application context on every call, so it must be called before
 * sendPayRequest. sendPayRequest fills a PayReq from the server model, registers the app id, sends
 * the request and tracks the launch.
 */
package pay.wechat.launch;

import android.content.Context;

import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {
    public static WxPayManager instance = null;
    public static IWXAPI api;

    public static WxPayManager getInstance(Context context) {
        if (instance == null)
            instance = new WxPayManager();
        // Replaced on every call, even when the instance already exists; using the application
        // context keeps it from holding an Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.getAppId());
        return instance;
    }

    public void sendPayRequest(WxPaymentCreateModel wxPaymentCreateModel, int payType) {
        PayReq req = new PayReq();
        req.appId = WXAccount.getAppId();
        req.partnerId = wxPaymentCreateModel.partnerid;
        req.prepayId = wxPaymentCreateModel.prepayid;
        // A fixed value; every field except this one and appId comes from the server model.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPaymentCreateModel.noncestr;
        req.timeStamp = wxPaymentCreateModel.timestamp;
        req.sign = wxPaymentCreateModel.sign;
        api.registerApp(WXAccount.getAppId());
        api.sendReq(req);
        TrackPayThird trackPayThird = new TrackPayThird();
        trackPayThird.platform = "weixin";
        trackPayThird.type = String.valueOf(payType);
        Trackers.getInstance().sendTrackData(trackPayThird);
    }
}
