/*
 * Starts Alipay and WeChat payments and is the base that the page presenters extend. For Alipay,
 * onPaymentCreated checks the app is installed and asks the server to create the payment. On an
 * accepted response it stores the order and payment ids in AlipayResultHandler's statics, decrypts
 * the order string and runs the blocking PayTask on a worker thread that posts its result to
 * alipayHandler. For WeChat, onWxPaymentCreated checks installation, API level and context,
 * creates the payment, stores the ids in WXPayEntryActivity's statics and hands the model to
 * WxPayManager. Both paths track every create response's code and handle codes 2008 and 604 the
 * same way.
 */
package pay.presenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.wxapi.WXPayEntryActivity;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentCreateModel;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayBillResult;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.room.model.FlagArgs;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.http.result.ApiResult;
import pay.alipay.result.AlipayResultHandler;
import crypto.AesDecrypter;
import pay.presenter.LoadCallback;
import pay.presenter.PayApi;
import pay.presenter.PayQueryApi;
import pay.presenter.PayUtils;
import pay.presenter.PayView;
import pay.wechat.launch.WxPayManager;

import rx.Subscriber;
import rx.functions.Func1;

public class PayPresenter implements PayView {

    /**
     * Loading callback shared with subclasses, which keep their own typed references to the same
     * object.
     */
    public LoadCallback view = null;
    /**
     * Assigned from the PayQueryApi constructor argument, so PayQueryApi must be assignable to
     * PayApi.
     */
    public PayApi paymentService = null;
    public IWXAPI wxApi = null;
    /**
     * Handler() binds to the constructing thread's looper and throws if that thread has none, so
     * presenters must be built on a looper thread such as the main thread.
     */
    public AlipayResultHandler alipayHandler = new AlipayResultHandler();
    public Context context = null;

    public PayPresenter(Context context, LoadCallback view, PayQueryApi repository) {
        this.context = context;
        this.view = view;
        this.paymentService = repository;
        // Used for the WeChat install and API-level checks; the pay request itself goes through
        // WxPayManager's own IWXAPI.
        this.wxApi = WXAPIFactory.createWXAPI(context, WXAccount.getAppId());
    }

    @Override
    public void onPaymentCreated(int id, String type, int payType) {
        // Fails fast before any request: the view gets onLoadError and a toast.
        if (!PayUtils.isAlipayInstalled()) {
            this.view.onLoadError();

            String msg = AppContext.getString(R.string.fz);
            ToastUtils.showToast(msg);
            return;
        }

        this.paymentService
                .createPayment(id, type, payType)
                .filter(new Func1<ApiResult<PaymentCreateModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<PaymentCreateModel> response) {
                        // Tracked for every response, accepted or not, before validation.
                        sendBillTrack(response.getCode());
                        PaymentCreateModel paymentCreateModel = response.getData();
                        // Accepted only with success, non-null data, a non-empty sign_date and
                        // dm_error 0.
                        if (response.success && paymentCreateModel != null && !TextUtils.isEmpty(paymentCreateModel.sign_date) && paymentCreateModel.dm_error == 0) {
                            return true;
                        }
                        int code = response.getCode();
                        String message = response.getMessage();
                        // 2008 shows the server's message; 604 also logs out and reports the
                        // account unbound with "SESSION_EXPIRE"; any other code shows R.string.fy.
                        // Every rejected response then calls onLoadError.
                        if (2008 == code) {
                            ToastUtils.showToast(message);
                        } else if (604 == code) {
                            ToastUtils.showToast(message);
                            UserSessionManager.getInstance().logout();
                            ServiceLocator.get(LoginCallback.class).onAccountUnbound(context, "SESSION_EXPIRE");
                        } else {
                            String msg = AppContext.getString(R.string.fy);
                            ToastUtils.showToast(msg);
                        }
                        view.onLoadError();
                        return false;
                    }
                })
                .subscribe(new Subscriber<ApiResult<PaymentCreateModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<PaymentCreateModel> response) {
                        view.onLoadError();

                        PaymentCreateModel paymentCreateModel = response.getData();

                        // Set before launching Alipay because the handler reads these statics when
                        // the result message arrives; e.g. id 12 becomes trackId "12".
                        AlipayResultHandler.orderId = paymentCreateModel.order;
                        AlipayResultHandler.trackId = id + "";

                        // sign_date holds the encrypted order string; AesDecrypter turns it into
                        // the text handed to PayTask.
                        String decryptStr = AesDecrypter.decrypt(paymentCreateModel.sign_date);

                        startAlipayPay(decryptStr, payType);
                    }
                });
    }

    @Override
    public void onWxPaymentCreated(int paymentID, String channel, String deviceInfo, String clientIp, int payTypeInt) {
        // Three guards run in order: WeChat installed, getWXAppSupportAPI not below the fixed
        // threshold, and a non-null context; each failure calls onLoadError and returns without a
        // request.
        if (!wxApi.isWXAppInstalled()) {
            this.view.onLoadError();

            String msg = AppContext.getString(R.string.a4y);
            ToastUtils.showToast(msg);
            return;
        }
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isPaySupported) {
            this.view.onLoadError();

            String msg = AppContext.getString(R.string.g3);
            ToastUtils.showToast(msg);
            return;
        }
        if (context == null) {
            this.view.onLoadError();
            return;
        }

        paymentService.createWxPayment(paymentID, channel, deviceInfo, clientIp, payTypeInt)
                .filter(new Func1<ApiResult<WxPaymentCreateModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<WxPaymentCreateModel> response) {
                        sendBillTrack(response.getCode());
                        WxPaymentCreateModel wxPaymentCreateModel = response.getData();
                        // Accepted with success, non-null data and dm_error 0.
                        if (response.success && wxPaymentCreateModel != null && wxPaymentCreateModel.dm_error == 0) {
                            return true;
                        }
                        // Same code handling as the Alipay path; this path also posts a failed
                        // FlagArgs with an empty order id after onLoadError.
                        int code = response.getCode();
                        String message = response.getMessage();
                        if (2008 == code) {
                            ToastUtils.showToast(message);
                        } else if (604 == response.getCode()) {
                            ToastUtils.showToast(message);
                            UserSessionManager.getInstance().logout();
                            ServiceLocator.get(LoginCallback.class).onAccountUnbound(context, "SESSION_EXPIRE");
                        } else {
                            String msg = AppContext.getString(R.string.fy);
                            ToastUtils.showToast(msg);
                        }
                        view.onLoadError();
                        //发通知
                        EventBus.getDefault().post(new FlagArgs(false, ""));
                        return false;
                    }
                })
                .subscribe(new Subscriber<ApiResult<WxPaymentCreateModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<WxPaymentCreateModel> response) {
                        view.onLoadError();

                        WxPaymentCreateModel wxPaymentCreateModel = response.getData();

                        // Stored on WXPayEntryActivity's static fields before the request is sent,
                        // as the Alipay path does with AlipayResultHandler.
                        WXPayEntryActivity.orderId = wxPaymentCreateModel.order;
                        WXPayEntryActivity.payReportId = paymentID + "";

                        // Checked again here because this callback runs after the guard at the top
                        // of the method.
                        if (context == null) {
                            return;
                        }

                        WxPayManager.getInstance(context).sendPayRequest(wxPaymentCreateModel, payTypeInt);
                    }
                });
    }

    /**
     * 在工作线程调起支付宝支付，结果交给 alipayHandler 处理
     */
    private void startAlipayPay(String orderInfo, final int payType) {

        final String t = orderInfo;

        // PayTask.pay blocks until the Alipay flow ends, so it runs on the ThreadUtil executor
        // rather than the calling thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Without an Activity context it returns silently: no message reaches
                // alipayHandler and nothing is tracked.
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                final Activity activity = (Activity) context;

                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(t, true);

                Message msg = new Message();
                // what 1 is the only case AlipayResultHandler handles; the raw result string
                // travels in obj.
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);

                // The third-party launch is tracked only after the result has been posted.
                TrackPayThird trackPayThird = new TrackPayThird();
                trackPayThird.platform = "alipay";
                trackPayThird.type = String.valueOf(payType);
                Trackers.getInstance().sendTrackData(trackPayThird);
            }
        };

        ThreadUtil.INST.execute(payRunnable);
    }

    /**
     * Converts the create response code to text for the bill-result track; e.g. 2008 becomes
     * "2008".
     */
    private void sendBillTrack(int err_code) {
        TrackPayBillResult trackPayBillResult = new TrackPayBillResult();
        trackPayBillResult.err_code = String.valueOf(err_code);
        Trackers.getInstance().sendTrackData(trackPayBillResult);

    }

}
