/*
 * Process-wide singleton gateway for payment requests. Each method forwards its arguments
 * unchanged to the matching static PayRequests call and returns its Observable. Callers such as
 * PayRepositoryImpl share the one instance, which holds no other state.
 */
package pay.repository;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.http.result.ApiResult;

import rx.Observable;

public class PayRepository {

    /**
     * Volatile so that the check outside the lock sees a fully constructed instance once another
     * thread publishes it.
     */
    public static volatile PayRepository instance;

    public static PayRepository getInstance() {

        // Double-checked locking: the outer check avoids locking after first creation, and the
        // inner check keeps two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PayRepository.class) {
                if (instance == null) {
                    instance = new PayRepository();
                }
            }
        }

        return instance;
    }

    /**
     * 创建平台支付订单
     */
    public Observable<ApiResult<PaymentCreateModel>> createPayment(int chargeId, String manner, String option, int billType) {

        // Unlike PayApi, this takes the extra option string and passes it through as given.
        return PayRequests.createPayment(chargeId, manner, option, billType);
    }

    /**
     * 上报支付渠道 获取后台配置的充值产品列表
     */
    public Observable<ApiResult<PaymentInfoListModel>> getPaymentInfos(String channel) {

        return PayRequests.getPaymentInfos(channel);
    }

    /**
     * 获取配置好的支付列表
     */
    public Observable<ApiResult<PayCardInfoListModel>> getPayCards() {

        return PayRequests.getPayCards();
    }

    /**
     * 获取用户帐号信息
     */
    public Observable<ApiResult<UserAccountResultModel>> getUserAccount() {

        return PayRequests.getUserAccount();
    }

    /**
     * 创建微信支付订单
     *
     * @param manner     支付方式
     * @param extendAct  微信支付场景类型
     * @param extendData 跳转机制参数
     */
    public Observable<ApiResult<WxPaymentCreateModel>> createWxPayment(int chargeId, String manner, String extendAct, String extendData, String option, int billType) {

        return PayRequests.createWxPayment(chargeId, manner, extendAct, extendData, option, billType);
    }
}
