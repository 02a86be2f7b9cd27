package pay.presenter;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;

import app.http.result.ApiResult;

import rx.Observable;

/**
 * 支付接口 API
 */
public interface PayApi {

    /**
     * 创建平台支付订单
     *
     * @param manner   支付方式
     */
    Observable<ApiResult<PaymentCreateModel>> createPayment(int chargeId, String manner, int billType);

    /**
     * 创建微信支付订单
     *
     * @param manner     支付方式
     * @param extendAct  微信支付场景类型
     * @param extendData 跳转机制参数
     */
    Observable<ApiResult<WxPaymentCreateModel>> createWxPayment(int chargeId, String manner, String extendAct, String extendData, int billType);
}
