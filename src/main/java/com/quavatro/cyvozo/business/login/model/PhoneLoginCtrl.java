/*
 * Phone-number account requests: one-tap token login and binding, SMS-code login, voice
 * verification codes, phone binding and blacklist unlocking. Each method fills one of the nested
 * ParamEntity classes, whose URLBuilder.Path annotation selects the endpoint key, and passes it to
 * RequestHelper.sendWithRetry with a parser typed to the expected response, returning the
 * Observable for the caller to subscribe to. fastLogin and bindPhoneByToken pass no callback, so
 * their results arrive only through the Observable. The three login methods attach the code from
 * AccountCancelHelper, and both SMS-code logins store a login expire time through AccountCtrl
 * before sending.
 */
package com.quavatro.cyvozo.business.login.model;

import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import app.network2.JsonModelParser;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.account.cancel.AccountCancelHelper;
import app.base.AppContext;
import app.startup.AppConstants;
import com.quavatro.cyvozo.network.builder.URLBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PhoneLoginCtrl {
    /**
     * 一键登录
     */
    public static Observable<JsonModelParser<LoginResultModel>> fastLogin(String token) {
        FastLoginParam params = new FastLoginParam();
        params.token = token;
        // The app's own package name is sent with the token, as in bindPhoneByToken.
        params.package_name = AppContext.getPackageName();
        // Overrides the field's default of 0 with whatever AccountCancelHelper currently reports.
        params.cancel_unregister_uid = AccountCancelHelper.instance.getCancelCode();
        // The parser is built for LoginResultModel, so the Observable emits a JsonModelParser
        // wrapping that model.
        return RequestHelper.sendWithRetry(params, new JsonModelParser(LoginResultModel.class), null, (byte) 0);
    }


    /**
     * 请求手机语音验证码
     */
    public static Observable<ApiResult<PhoneVoiceCodeModel>> requestPhoneVoiceCode(HttpCallback<ApiResult<PhoneVoiceCodeModel>> callback, String phone, String region, String secret, String source) {
        UserPhoneCodeRequest requestParam = new UserPhoneCodeRequest();
        requestParam.phone = phone;
        requestParam.region = region;
        requestParam.secret = secret;
        requestParam.source = source;

        // Only the four given fields are sent; nothing from AppConstants or AccountCancelHelper is
        // added here.
        return RequestHelper.sendWithRetry(requestParam, new ApiResult(PhoneVoiceCodeModel.class), callback, (byte) 0);
    }

    /**
     * 绑定手机
     */
    public static Observable<ApiResult<BaseModel>> bindPhone(HttpCallback<ApiResult<BaseModel>> callback, String requestId, String phone, String smsCode, String secret) {
        UserPhoneBindRequest request = new UserPhoneBindRequest();
        // requestId and the SMS code (sent in the field named code) are passed through unchanged
        // from the caller.
        request.request_id = requestId;
        request.phone = phone;
        request.code = smsCode;
        request.secret = secret;
        return RequestHelper.sendWithRetry(request, new ApiResult(BaseModel.class), callback, (byte) 0);
    }

    /**
     * 登录
     */
    public static Observable<JsonModelParser<LoginResultModel>> phoneLogin(final HttpCallback<JsonModelParser<LoginResultModel>> callback, String requestId, String phone, String smsCode, String secret, int uid, String token) {
        UserPhoneLoginRequest request = new UserPhoneLoginRequest();
        request.phone = phone;
        request.code = smsCode;
        request.secret = secret;
        request.request_id = requestId;
        request.dev_name = AppConstants.devName;
        // The uid argument is sent as visitor_uid; phoneLoginWithoutVisitor never sets it, so
        // there it goes out as the int default 0.
        request.visitor_uid = uid;
        request.cancel_unregister_uid = AccountCancelHelper.instance.getCancelCode();
        // The token argument is sent in the yidun_token field.
        request.yidun_token = token;
        // Stores a 30-day span in milliseconds, 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, and does
        // so before the request is sent, whatever its outcome.
        AccountCtrl.saveLoginExpireTime(TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS));
        return RequestHelper.sendWithRetry(request, new JsonModelParser(LoginResultModel.class), callback, (byte) 0);
    }

    /**
     * Same request and endpoint as phoneLogin except that no visitor uid is attached.
     */
    public static Observable<JsonModelParser<LoginResultModel>> phoneLoginWithoutVisitor(final HttpCallback<JsonModelParser<LoginResultModel>> callback, String requestId, String phone, String smsCode, String secret, String token) {
        UserPhoneLoginRequest request = new UserPhoneLoginRequest();
        request.phone = phone;
        request.code = smsCode;
        request.secret = secret;
        request.request_id = requestId;
        request.dev_name = AppConstants.devName;
        request.cancel_unregister_uid = AccountCancelHelper.instance.getCancelCode();
        request.yidun_token = token;

        // Writes the same 2,592,000,000 ms value as phoneLogin.
        AccountCtrl.saveLoginExpireTime(TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS));
        return RequestHelper.sendWithRetry(request, new JsonModelParser(LoginResultModel.class), callback, (byte) 0);
    }

    /**
     * 解除黑名单
     */
    public static Observable<ApiResult<BaseModel>> unlockBlackUser(HttpCallback<ApiResult<BaseModel>> callback, int uid, String phone, String secret, String requestId, String code) {
        RelieveBlackRequest request = new RelieveBlackRequest();
        // Unlike the login requests, this one sends the caller's uid in a field named uid and does
        // not take dev_name from AppConstants.
        request.uid = uid;
        request.phone = phone;
        request.secret = secret;
        request.request_id = requestId;
        request.code = code;
        request.dev_name = "";
        return RequestHelper.sendWithRetry(request, new ApiResult(BaseModel.class), callback, (byte) 0);
    }

    /**
     * 通过Token绑定手机号
     */
    public static Observable<ApiResult<BaseModel>> bindPhoneByToken(String token) {
        bindPhoneByTokenParam request = new bindPhoneByTokenParam();
        request.token = token;
        request.package_name = AppContext.getPackageName();
        // No callback is passed, so the outcome is visible only to whoever subscribes to the
        // returned Observable.
        return RequestHelper.sendWithRetry(request, new ApiResult(BaseModel.class), null, (byte) 0);
    }

    /**
     * 添加手机号
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/phone_bind")
    public static class UserPhoneBindRequest extends ParamEntity {
        public String request_id;
        public String phone;
        public String code;
        public String secret;

        /**
         * The private constructors on these nested request classes mean only PhoneLoginCtrl can
         * create them.
         */
        private UserPhoneBindRequest() {}
    }

    /**
     * 验证码登录
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/phone_login")
    public static class UserPhoneLoginRequest extends ParamEntity {
        public String request_id;
        public String phone;
        public String code;
        public String secret;
        public String yidun_token;
        public int visitor_uid;
        public String dev_name;
        /**
         * Defaults to 0 when not filled in; both SMS-code login methods overwrite it.
         */
        public int cancel_unregister_uid = 0;

        private UserPhoneLoginRequest() {}
    }

    /**
     * 请求手机验证码
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/phone_code")
    public static class UserPhoneCodeRequest extends ParamEntity {
        public String phone;
        public String region;
        public String secret;
        public String source;

        private UserPhoneCodeRequest() {}
    }

    /**
     * 解除黑名单
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/unlock")
    public static class RelieveBlackRequest extends ParamEntity {
        /**
         * Defaults to 0; unlockBlackUser always sets it from its argument.
         */
        public int uid = 0;
        public String phone;
        public String secret;
        public String dev_name;
        public String code;
        public String request_id;

        private RelieveBlackRequest() {}
    }

    /**
     * 一键登录
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/shanyan_login")
    public static class FastLoginParam extends ParamEntity {
        public String token;
        public String package_name;
        /**
         * Defaults to 0 like the other login request classes; fastLogin overwrites it.
         */
        public int cancel_unregister_uid = 0;

        private FastLoginParam() {}
    }

    /**
     * 绑定手机号
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/shanyan_bind")
    public static class bindPhoneByTokenParam extends ParamEntity {
        /**
         * Same token and package fields as FastLoginParam, but sent to the bind key and without a
         * cancel code.
         */
        public String token;
        public String package_name;

        private bindPhoneByTokenParam() {}
    }

}
