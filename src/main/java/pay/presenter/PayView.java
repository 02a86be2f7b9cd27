/*
 * Receives parameters for creating platform or WeChat payment orders.
 */
package pay.presenter;

/**
 * 支付视图接口
 */
public interface PayView {

    void onPaymentCreated(int chargeId, String manner, int billType);

    void onWxPaymentCreated(int chargeId, String manner, String extendAct, String extendData, int billType);
}
