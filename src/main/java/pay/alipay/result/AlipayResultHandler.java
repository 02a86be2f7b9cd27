/*
 * Turns the raw result string that the Alipay SDK returns into user feedback, bus events, a server
 * notification and analytics. PayPresenter fills the static orderId and trackId, runs the payment
 * on a worker thread, and posts the result here as a message with what 1. Status "9000" takes the
 * success path. Every other status posts a failed FlagArgs and, for the listed codes, also shows a
 * matching toast and reports a failure. Any exception raised while handling falls back to a
 * generic toast and a "-9999" failure report.
 */
package pay.alipay.result;

import android.os.Handler;
import android.os.Message;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.pay.model.PayCtrl;

import org.greenrobot.eventbus.EventBus;

import model.empty.PaySuccessEvent;
import model.empty.PayFinishedEvent;
import com.pelvonia.amino.financial.alipay.PayResult;
import app.room.model.FlagArgs;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import f.n.c.analytics.Analytics;

/**
 * Built with the no-argument Handler constructor, so handleMessage runs on the looper of whichever
 * thread creates the instance; PayPresenter creates one as a field initializer.
 */
public class AlipayResultHandler extends Handler {

    /**
     * Order id of the payment most recently started by PayPresenter; it is read when the result
     * arrives, so it must be set before the payment is launched.
     */
    public static String orderId;
    /**
     * Starts as an empty string so analytics receive "" rather than null before any payment has
     * set it; PayPresenter writes the payment id here as text.
     */
    public static String trackId = "";

    @Override
    public void handleMessage(Message msg) {
        try {
            try {
                // Only what 1 is handled; any other message goes straight to super.handleMessage.
                switch (msg.what) {
                    case 1:
                        // 支付宝支付
                        final PayResult alipayResult = new PayResult(
                                (String) msg.obj);
                        // 获取结果码
                        final String resultStatus = alipayResult.getResultStatus();
                        // A null status makes equals throw, which lands in the catch below and
                        // shows the generic error toast.
                        final boolean isSuccess = resultStatus.equals("9000");
                        if (isSuccess) {
                            ToastUtils.showToast(AppContext.getString(R.string.g1));
                            EventBus.getDefault().post(new PaySuccessEvent());
                            // the charge-card dialog (ChargeCardDialog) hears it on the de.greenrobot bus
                            de.greenrobot.event.EventBus.getDefault().post(new PayFinishedEvent());
                            EventBus.getDefault().post(new FlagArgs(true, orderId));
                            // The no-argument subscribe() only starts the notification, and its
                            // response is not used here. String.valueOf turns a null orderId into
                            // the text "null".
                            PayCtrl.notifyPaymentStatus(String.valueOf(orderId), "9000",alipayResult.getResult()).subscribe();
                            Analytics.reportChargeSuccess(trackId, "alipay");
                        } else {
                            // Posted for every non-success status, including ones not in the list
                            // below.
                            EventBus.getDefault().post(new FlagArgs(false, orderId));
                            // Each listed code picks its own string resource, toasts it and
                            // reports it with that code. A status outside the list, such as
                            // "5000", still gets the failed FlagArgs but no toast and no failure
                            // report.
                            String errorMsg = "";
                            if ("4000".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.fh);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4001".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.fq);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4003".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.g7);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4004".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.g6);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4005".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.g5);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4006".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.fx);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("4010".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.g0);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("6000".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.fi);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("6001".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.g4);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("6002".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.network_error);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            } else if ("8000".equals(resultStatus)) {
                                errorMsg = AppContext.getString(R.string.fg);
                                ToastUtils.showToast(errorMsg);
                                Analytics.reportChargeFailure(trackId, "alipay", resultStatus, errorMsg);
                            }
                        }
                        break;
                }
            } catch (final Exception e) {
                // Catches parse errors, a null status and failures in the posts or the server
                // call; the failure report uses "-9999" as its code.
                e.printStackTrace();
                ToastUtils.showToast(AppContext.getString(R.string.g2));
                Analytics.reportChargeFailure(trackId, "alipay", "-9999", "系统异常");
            }
        } catch (Exception e) {
            // 异常处理本身出错时只打印
            e.printStackTrace();
        }

        // Runs after every message, handled or not; the base Handler implementation does nothing.
        super.handleMessage(msg);
    }

}
