/*
 * Builds the request parameter object for each payment call and sends it through the app network
 * layer, each paired with an ApiResult bound to the expected model class. Order creation goes
 * through RequestHelper.sendWithRetry, the card list through HttpClient.request, and product and
 * account lookups through RequestHelper.sendList. Both order creators attach the current club room
 * id and mode when a room id is present and the floating window is off.
 */
package pay.repository;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PayCardInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentCreateParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.PaymentInfoParam;
import com.quavatro.cyvozo.business.commercial.pay.model.req.UserStatusInfoRequestParams;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.audio.club.link.ClubRoomManager;
import app.base.AppContext;
import app.floating2.FloatingWindowManager;
import app.network.HttpClient;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;

public class PayRequests {

    /**
     * 创建平台支付订单
     */
    public static Observable<ApiResult<PaymentCreateModel>> createPayment(int charge_id, String manner, String option, int bill_type) {

        PaymentCreateParam e = new PaymentCreateParam();
        // Platform order requests always send channel 0, unlike the product lookup, whose channel
        // is a caller-supplied string.
        e.channel = 0;
        e.charge_id = charge_id;
        e.manner = manner;
        e.option = option;
        e.bill_type = bill_type;
        // Room context is attached only when both conditions hold. An empty room id gives no live
        // fields, and a room id set with the floating window enabled also gives none.
        if (!TextUtils.isEmpty(ClubRoomManager.getInstance().getRoomId()) && !FloatingWindowManager.getInstance().isEnabled()) {
            e.live_id = ClubRoomManager.getInstance().getRoomId();
            e.live_mode = ClubRoomManager.getInstance().getMode();
        }

        // Constructed with the model class matching the Observable's type parameter.
        ApiResult<PaymentCreateModel> callback = new ApiResult<>(PaymentCreateModel.class);

        return RequestHelper.sendWithRetry(e, callback, null, (byte) 0);
    }

    /**
     * 获取配置支付渠道列表
     */
    public static Observable<ApiResult<PayCardInfoListModel>> getPayCards() {

        PayCardInfoParam e = new PayCardInfoParam();
        e.channel = 0;

        ApiResult<PayCardInfoListModel> callback = new ApiResult<>(PayCardInfoListModel.class);

        // Unlike the other calls, this is sent via HttpClient bound to the application context
        // rather than through RequestHelper.
        return HttpClient.getInstance(AppContext.getContext().getApplicationContext()).request(e, callback, null, (byte) 0);
    }

    /**
     * 上报支付渠道 获取后台配置的充值产品列表
     */
    public static Observable<ApiResult<PaymentInfoListModel>> getPaymentInfos(String channel) {

        // Product lookups through this entry always use bill_type 0; call getPaymentInfosByChannel
        // directly for other bill types.
        return getPaymentInfosByChannel(channel, 0);
    }

    /**
     * 上报支付渠道 获取后台配置的充值产品列表
     */
    public static Observable<ApiResult<PaymentInfoListModel>> getPaymentInfosByChannel(String channel, int bill_type) {

        PaymentInfoParam e = new PaymentInfoParam();
        e.channel = channel;
        e.bill_type = bill_type;

        ApiResult<PaymentInfoListModel> callback = new ApiResult<>(PaymentInfoListModel.class);

        return RequestHelper.sendList(e, callback, null, (byte) 0);
    }

    /**
     * 获取用户帐号信息
     */
    public static Observable<ApiResult<UserAccountResultModel>> getUserAccount() {

        // The account request carries no fields set here.
        UserStatusInfoRequestParams e = new UserStatusInfoRequestParams();

        ApiResult<UserAccountResultModel> callback = new ApiResult<>(UserAccountResultModel.class);

        return RequestHelper.sendList(e, callback, null, (byte) 0);
    }

    /**
     * 创建微信支付订单
     *
     * @param manner      支付方式
     * @param extend_act  微信支付场景类型
     * @param extend_data 跳转机制参数
     */
    public static Observable<ApiResult<WxPaymentCreateModel>> createWxPayment(int charge_id, String manner, String extend_act, String extend_data, String option, int bill_type) {

        PaymentCreateParam e = new PaymentCreateParam();
        e.channel = 0;
        e.charge_id = charge_id;
        e.manner = manner;
        // Setting wx_sign to "1" and the two extend fields is what sets this body apart from
        // createPayment's. The rest, including the room rule, is built the same way.
        e.wx_sign = "1";
        e.extend_act = extend_act;
        e.extend_data = extend_data;
        e.option = option;
        e.bill_type = bill_type;
        if (!TextUtils.isEmpty(ClubRoomManager.getInstance().getRoomId()) && !FloatingWindowManager.getInstance().isEnabled()) {
            e.live_id = ClubRoomManager.getInstance().getRoomId();
            e.live_mode = ClubRoomManager.getInstance().getMode();
        }
        ApiResult<WxPaymentCreateModel> callback = new ApiResult<>(WxPaymentCreateModel.class);

        return RequestHelper.sendWithRetry(e, callback, null, (byte) 0);
    }
}
