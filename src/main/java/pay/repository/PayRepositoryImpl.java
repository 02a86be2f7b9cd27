/*
 * Adapts the PayRepository singleton to the PayQueryApi interface, and each call forwards to it.
 * The two order-creation calls add the extraOption field as the option argument that the interface
 * signatures lack. Holds no other state.
 */
package pay.repository;

import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.http.result.ApiResult;
import pay.presenter.PayQueryApi;

import rx.Observable;

public class PayRepositoryImpl implements PayQueryApi {

    /**
     * Option string sent with every order created through this instance. It is null until a caller
     * sets it and is read at call time, so set it before createPayment or createWxPayment.
     */
    public String extraOption;

    @Override
    public Observable<ApiResult<PaymentCreateModel>> createPayment(int chargeId, String manner, int billType) {

        return PayRepository.getInstance().createPayment(chargeId, manner, extraOption, billType);
    }

    /**
     * 获取配置好的支付列表
     */
    @Override
    public Observable<ApiResult<PayCardInfoListModel>> getPayCards() {

        return PayRepository.getInstance().getPayCards();
    }

    /**
     * 获取用户帐号信息
     */
    @Override
    public Observable<ApiResult<UserAccountResultModel>> getUserAccount() {

        // Only the account and product lookups get the extra observeOn step; the card and create calls
        // return the repository result as is.
        return PayRepository.getInstance().getUserAccount().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 上报支付渠道 获取后台配置的充值产品列表
     */
    @Override
    public Observable<ApiResult<PaymentInfoListModel>> getPaymentInfos(String channel) {

        // The channel is forwarded as given; the request side fixes bill_type to 0 for this path.
        return PayRepository.getInstance().getPaymentInfos(channel).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 创建微信支付订单
     *
     * @param manner     支付方式
     * @param extendAct  微信支付场景类型
     * @param extendData 跳转机制参数
     */
    @Override
    public Observable<ApiResult<WxPaymentCreateModel>> createWxPayment(int chargeId, String manner, String extendAct, String extendData, int billType) {

        // Uses the same extraOption as createPayment, so both order kinds carry the same option.
        return PayRepository.getInstance().createWxPayment(chargeId, manner, extendAct, extendData, extraOption, billType);
    }
}
