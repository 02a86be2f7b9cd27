package pay.presenter;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.http.result.ApiResult;

import rx.Observable;

/**
 * 额外支付接口
 */
public interface PayQueryApi extends PayApi {

    /**
     * 获取配置好的支付列表
     */
    Observable<ApiResult<PayCardInfoListModel>> getPayCards();

    /**
     * 获取用户帐号信息
     */
    Observable<ApiResult<UserAccountResultModel>> getUserAccount();

    /**
     * 上报支付渠道 获取后台配置的充值产品列表
     */
    Observable<ApiResult<PaymentInfoListModel>> getPaymentInfos(String channel);
}
