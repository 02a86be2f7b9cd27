/*
 * Login-page requests that report through a ResultCallback instead of returning an Observable.
 * Both request methods call onStart first and then report through onResult, with null and -1
 * standing for a failed request. requestFirstGotoRoomInfo goes through LoginDataManager's live
 * recommendation call, and requestLogin goes through its WeChat login call with results observed
 * on the Android main thread. saveUserInfo persists the logged-in user as JSON in preferences.
 */
package com.quavatro.cyvozo.business.login.model;

import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.google.gson.Gson;
import app.network2.ResultCallback;
import app.storage.AppPreferences;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.login.request.JsonResultParser;
import app.login.request.WeixinLoginRequest;
import com.quavatro.cyvozo.network.builder.URLBuilder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginModel {

    public static void requestFirstGotoRoomInfo(final ResultCallback<LiveRecommendResultModel> callback) {
        callback.onStart();
        // The HttpCallback receives the results; subscribing with a DefaultSubscriber tagged
        // "getFirstGotoRoomInfo" is what starts the request.
        LoginDataManager.getInstance().getLiveRecommend(new HttpCallback<ApiResult<LiveRecommendResultModel>>() {
            @Override
            public void onSuccess(ApiResult<LiveRecommendResultModel> model) {
                if (null == callback) {
                    return;
                }
                // A successful result without data counts as a failure, so the callback only
                // receives a non-null model together with the server's code.
                if (model.isSuccess() && null != model.getData()) {
                    callback.onResult(model.getData(), model.getCode());
                } else {
                    callback.onResult(null, -1);
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                if (null == callback) {
                    return;
                }
                callback.onResult(null, -1);
            }
        }).subscribe(new DefaultSubscriber<>("getFirstGotoRoomInfo"));
    }

    public static void saveUserInfo(LoginUserInfoBean model) {
        // Stored under "user_info" as Gson JSON, so readers must deserialize it back into
        // LoginUserInfoBean.
        AppPreferences.getInstance().putString("user_info", new Gson().toJson(model));
        AppPreferences.getInstance().save();
    }

    public static void requestLogin(WeixinLoginRequest requestParam, final ResultCallback<LoginResultModel> callback) {

        callback.onStart();

        long time = System.currentTimeMillis();
        // observeOn moves onNext and onError to the main thread, so the callback may update views.
        LoginDataManager.getInstance().loginWithWeChatDefault(requestParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonResultParser<LoginResultModel>>() {
            @Override
            public void onNext(JsonResultParser<LoginResultModel> model) {
                // A null parsed model produces no onResult at all.
                if (model != null) {
                    callback.onResult(model.getResult(), model.getCode());
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every error, whatever its type, is reported the same way as a failed result:
                // null with code -1.
                callback.onResult(null, -1);
            }
        });
    }

    /**
     * 获取登录页布局接口
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/serviceinfo/layout", isRetry = true)
    public static class LoginLayoutParam extends ParamEntity {
        /**
         * Private, so only LoginModel can create it; unlike the other parameter classes here, its
         * annotation sets isRetry = true.
         */
        private LoginLayoutParam() {}
    }
}
