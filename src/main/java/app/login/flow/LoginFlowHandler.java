/*
 * Runs three login-related requests and turns each outcome into exactly one LoginFlowCallback
 * call. Fast phone login goes through PhoneLoginCtrl.fastLogin. Each of its outcomes, including a
 * missing response or a thrown error, is also reported under "shanyan" through reportShanyanResult
 * before the callback. The recommend-room request and WeChat login use ResultCallback. WeChat
 * outcomes are tracked under "weixin", and its failures are routed by status code.
 */
package app.login.flow;

import android.util.Log;

import app.account.cancel.AccountCancelHelper;
import app.login.callback.LoginFlowCallback;
import app.login.request.WeixinLoginRequest;
import app.network2.JsonModelParser;
import app.network2.ResultCallback;
import app.tracking.LoginTracker;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.business.login.model.LoginModel;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 登录流程处理器：
 * 处理快速登录、推荐房间拉取、微信登录的网络请求，并把结果通过 LoginFlowCallback 传出；
 * 快速登录结果以 "shanyan" 上报统计。
 */
public class LoginFlowHandler {
    public LoginFlowCallback callback;

    public LoginFlowHandler(LoginFlowCallback callback) {
        this.callback = callback;
    }

    /**
     * 快速登录结果处理。
     */
    private void onFastLoginResult(JsonModelParser<LoginResultModel> response) {
        // A missing response or model is handled like a transport failure: code 10001, an empty
        // message and no model.
        if (response == null || response.getModel() == null) {
            IKLog.d("fast login failed");
            reportShanyanResult(10001, "", false);
            callback.onLoginFailed(10001, "", null);
            return;
        }

        // A server-side failure keeps the server's code and message, and the model is still passed
        // through to onLoginFailed.
        if (!response.success) {
            IKLog.d("fast login failed");
            reportShanyanResult(response.getErrorCode(), response.getErrorMessage(), false);
            callback.onLoginFailed(response.getErrorCode(), response.getErrorMessage(), response.getModel());
            return;
        }

        IKLog.d("fast login success");
        // Success is reported with code 0 and the first_login flag, and the callback receives the
        // fixed type "login_type_fast_phone".
        reportShanyanResult(0, "", response.getModel().first_login);
        callback.onFastLoginSuccess(response.getModel(), "login_type_fast_phone");
    }

    private void onFastLoginError(Throwable t) {
        IKLog.d("fast login failed");
        // The full stack trace text becomes the message, both in the report and in onLoginFailed,
        // under the same code 10001 used for an empty response.
        String errMsg = Log.getStackTraceString(t);
        reportShanyanResult(10001, errMsg, false);
        callback.onLoginFailed(10001, errMsg, null);
    }

    /**
     * 快速登录请求。
     */
    public void requestFastLogin(String loginToken) {
        // No scheduler is set here, so both handlers run on whatever thread fastLogin emits on.
        PhoneLoginCtrl
                .fastLogin(loginToken)
                .subscribe(
                        res -> onFastLoginResult(res),
                        t -> onFastLoginError(t)
                );
    }

    /**
     * 拉取推荐房间。
     */
    public void fetchRecommendLive() {
        LoginModel.requestFirstGotoRoomInfo(new ResultCallback<LiveRecommendResultModel>() {
            @Override
            public void onStart() {}

            @Override
            public void onResult(LiveRecommendResultModel model, int statusCode) {
                // Only the first live of a successful, non-empty list is forwarded. Every other
                // result still calls back, with a null live and an empty URL.
                if (model != null && model.isSuccess() && !ListUtils.isEmpty(model.lives)) {
                    callback.onRecommendResult(model.lives.get(0), model.jump_url);
                } else {
                    callback.onRecommendResult(null, "");
                }
            }
        });
    }

    /**
     * 微信登录。
     */
    public void weixinLogin(String openId, String accessToken, String unionId) {
        LoginModel.requestLogin(new WeixinLoginRequest(openId, accessToken, unionId), new ResultCallback<LoginResultModel>() {
            @Override
            public void onStart() {}

            @Override
            public void onResult(LoginResultModel model, int statusCode) {
                // On success the callback fires before tracking. The tracked status is 0, and
                // first_login is sent as 1 or 0.
                if (model != null && model.isSuccess()) {
                    callback.onLoginSuccess(model);
                    LoginTracker.trackLoginResultWithGroup(
                            "weixin",
                            model.first_login ? 1 : 0,
                            0,
                            null,
                            LoginDialogActivity.sourcePage,
                            String.valueOf(LoginDialogActivity.getDefaultCode())
                    );
                } else {
                    // model can be null here, so the message falls back to an empty string and
                    // null may reach onBindRequired or onLoginFailed.
                    String errMsg = model != null ? model.error_msg : "";
                    LoginTracker.trackLoginResultWithEnter(
                            "weixin",
                            0,
                            statusCode,
                            errMsg,
                            LoginDialogActivity.sourcePage
                    );

                    // Status 1403 goes to onBindRequired instead of onLoginFailed. Status 2010
                    // first stores the uid with AccountCancelHelper when a model exists, then
                    // fails like any other code.
                    if (statusCode == 1403) {
                        callback.onBindRequired(model);
                    } else if (statusCode == 2010) {
                        if (model != null) {
                            AccountCancelHelper.instance.setCancelCode(model.uid);
                        } else {
                            IKLog.d("cancel unregister", "loginResultModel = null");
                        }
                        callback.onLoginFailed(statusCode, errMsg, model);
                    } else {
                        callback.onLoginFailed(statusCode, errMsg, model);
                    }
                }
            }
        });
    }

    /**
     * Source page and default code are read from static LoginDialogActivity state at the moment of
     * each report.
     */
    public final void reportShanyanResult(int statusCode, String errMsg, boolean firstLogin) {
        LoginTracker.trackLoginResultWithGroup(
                "shanyan",
                firstLogin ? 1 : 0,
                statusCode,
                errMsg,
                LoginDialogActivity.sourcePage,
                String.valueOf(LoginDialogActivity.getDefaultCode())
        );
    }
}
