/*
 * Drives the login screen. Each public method starts one request through LoginNetManager with an
 * inline NetworkCallback, subscribes to it, and adds the Subscription to the subscriptions
 * collection inherited from BasePresenter. Results go to the view set by setView and are dropped
 * if it is null. A null body, a body whose success flag is false, and a network error all reach
 * the view as a null model. Methods differ in which view callback they use and whether error text
 * is forwarded.
 */
package com.pelvonia.amino.login.mvp;

import android.text.TextUtils;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Subscription;

/**
 * @类名：LoginPresenter
 * 登录模块presenter
 */
public class LoginPresenter extends BasePresenter{

    /**
     * May be null; every callback checks it before use.
     */
    private LoginView view;

    /**
     * Until this is called, finished requests have no view to report to, and their results are
     * dropped.
     */
    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * 获取短信验证码
     * @param phone
     * @param areaCode
     * @param sign 签名值
     * @param ctime 当前调用API的UNIX时间戳
     */
    public void sendSmsCode(String phone, String areaCode,  String sign, String ctime) {
        Subscription subscription = LoginNetManager.sendSmsCode(phone, areaCode, sign, ctime, new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> data) {
                // A null body and an unsuccessful body are both reported as null, just like
                // onError.
                if (data == null || !data.success){
                    if (view != null){
                        view.onBaseResult(null);
                    }
                    return;
                }

                BaseModel result = data.getData();
                if (view != null){
                    view.onBaseResult(result);
                }
            }

            @Override
            public void onError(int code, String data) {
                if (view != null){
                    view.onBaseResult(null);
                }
                // Only this method shows the server's error text as a toast; the view still gets
                // null.
                if (!TextUtils.isEmpty(data)) {
                    HqToastUtils.show(data);
                }
            }
        }).subscribe();

        // Added to the inherited subscriptions collection, as every request in this class is.
        subscriptions.add(subscription);
    }

    /**
     * 手机登录或注册
     * @param phone
     * @param loginToken
     * @param captcha 短信验证码
     * @param type 登录类型
     */
    public void loginWithPhone(String phone,  String loginToken, int captcha, int type) {
        Subscription subscription = LoginNetManager.loginWithPhone(phone, loginToken, captcha, type,new NetworkCallback<RspDefault<UserInfoOutModel>>() {
            @Override
            public void onSuccess(RspDefault<UserInfoOutModel> data) {
                if (data == null || !data.success){
                    if (view != null){
                        // A failed body passes an empty message while onError passes the error
                        // text, so that string is the only way the view can tell the two failures
                        // apart.
                        view.onLoginResult(null, "");
                    }
                    return;
                }

                UserInfoOutModel result = data.getData();
                if (view != null){
                    view.onLoginResult(result,"");
                }
            }

            @Override
            public void onError(int code, String data) {
                if (view != null){
                    view.onLoginResult(null,data);
                }
            }
        }).subscribe();

        subscriptions.add(subscription);
    }

    /**
     * 微信第三方登录
     * @param code
     */
    public void loginWithWechat(String code){
        // Every failure reaches onLoginSuccess with null, and the error text from onError is
        // dropped.
        Subscription subscription = LoginNetManager.loginWithWechat(code,new NetworkCallback<RspDefault<UserInfoOutModel>>() {
            @Override
            public void onSuccess(RspDefault<UserInfoOutModel> data) {

                if (data == null || !data.success){
                    if (view != null){
                        view.onLoginSuccess(null);
                    }
                    return;
                }

                UserInfoOutModel result = data.getData();
                if (view != null){
                    view.onLoginSuccess(result);
                }
            }

            @Override
            public void onError(int code, String data) {

                if (view != null){
                    view.onLoginSuccess(null);
                }
            }
        }).subscribe();

        subscriptions.add(subscription);
    }

    /**
     * qq第三方登录
     * @param access_token
     */
    public void loginWithQq(String access_token){
        // Reports through onThirdPartyLoginResult rather than onLoginSuccess as the WeChat login
        // does. Errors also arrive as null, with no message.
        Subscription subscription = LoginNetManager.loginWithQq(access_token,new NetworkCallback<RspDefault<UserInfoOutModel>>() {
            @Override
            public void onSuccess(RspDefault<UserInfoOutModel> data) {
                if (data == null || !data.success){
                    if (view != null){
                        view.onThirdPartyLoginResult(null);
                    }
                    return;
                }

                UserInfoOutModel result = data.getData();
                if (view != null){
                    view.onThirdPartyLoginResult(result);
                }
            }

            @Override
            public void onError(int code, String data) {
                if (view != null){
                    view.onThirdPartyLoginResult(null);
                }
            }
        }).subscribe();

        subscriptions.add(subscription);
    }

    /**
     * 绑定手机号
     * @param phone
     * @param captcha 短信验证码
     */
    public void bindPhone(String phone, int captcha) {
        Subscription subscription = LoginNetManager.bindPhone(phone, captcha,new NetworkCallback<RspDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspDefault<BaseModel> data) {
                // Same split as loginWithPhone: an empty message for a failed body, the server's
                // text for onError.
                if (data == null || !data.success){
                    if (view != null){
                        view.onBaseResultWithMessage(null,"");
                    }
                    return;
                }

                BaseModel result = data.getData();
                if (view != null){
                    view.onBaseResultWithMessage(result,"");
                }
            }

            @Override
            public void onError(int code, String data) {
                if (view != null){
                    view.onBaseResultWithMessage(null,data);
                }
            }
        }).subscribe();

        subscriptions.add(subscription);
    }
}
