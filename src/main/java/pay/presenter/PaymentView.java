/*
 * Payment view that also shows or dismisses a dialog and errors.
 */
package pay.presenter;

/**
 * 支付视图接口
 */
public interface PaymentView extends PayView {

    void showDialog();

    void dismissDialog();

    void showError(String msg);
}
