/*
 * Builds request parameter objects for two login-related endpoints and hands them to
 * RequestHelper, returning rx Observables to the caller; it also records a single preference flag.
 * One shared instance is exposed through INSTANCE and getInstance, while the WeChat login method
 * is static and needs no instance. Each nested parameter class carries a URLBuilder.Path
 * annotation that pairs it with InkeDefaultURLBuilder and an endpoint key, and its private
 * constructor means only this manager creates it.
 */
package com.quavatro.cyvozo.business.login.model.manager;

import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import app.storage.AppPreferences;
import app.startup.AppConstants;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.privibex.PriviBexProcessor;
import app.login.request.JsonResultParser;
import app.login.request.WeixinLoginRequest;
import app.account.cancel.AccountCancelHelper;

import rx.Observable;

public class LoginDataManager {

    public static final LoginDataManager INSTANCE = new LoginDataManager();

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets FIRST_IN_SHORT_PLAY_PRAISE to true and calls save on the same preferences object;
     * calling it again writes the same value.
     */
    public void markFirstInShortPlayPraise() {
        AppPreferences.getInstance().putBoolean("FIRST_IN_SHORT_PLAY_PRAISE", true);
        AppPreferences.getInstance().save();
    }

    public Observable<ApiResult<LiveRecommendResultModel>> getLiveRecommend(HttpCallback<ApiResult<LiveRecommendResultModel>> callback) {
        ReqLiveRecommendParam param = new ReqLiveRecommendParam();
        // The stored deep link is read into the request and then cleared, so a given link is sent
        // with one recommend request; later calls send the empty string unless a new link is set.
        param.link = PriviBexProcessor.INSTANCE.getDeepLink();
        ApiResult<LiveRecommendResultModel> result = new ApiResult<>(LiveRecommendResultModel.class);
        PriviBexProcessor.INSTANCE.setDeepLink("");
        return RequestHelper.sendList(param, result, callback, (byte) 0);
    }

    /**
     * Same as loginWithWeChat with no callback, so the caller gets the result only through the
     * returned Observable.
     */
    public Observable<JsonResultParser<LoginResultModel>> loginWithWeChatDefault(WeixinLoginRequest request) {
        return loginWithWeChat(request, null);
    }

    /**
     * Copies the request's getters into ReqWXLoginParam exactly as assigned below, adds the cancel
     * code and device name, and sends it with sendWithRetry, parsing the reply into a
     * LoginResultModel.
     */
    public static Observable<JsonResultParser<LoginResultModel>> loginWithWeChat(WeixinLoginRequest request,
                                                                        HttpCallback<JsonResultParser<LoginResultModel>> callback) {
        ReqWXLoginParam param = new ReqWXLoginParam();
        // 微信登录用户信息
        param.platform = request.getAccessToken();
        param.code = request.getOpenId();
        param.secret = request.getUnionId();
        param.visitor_id = request.getRetryCount();
        // 取消注销id
        param.cancel_unregister_uid = AccountCancelHelper.instance.getCancelCode();
        // 设备机型
        param.dev_name = AppConstants.deviceName;
        return RequestHelper.sendWithRetry(param, new JsonResultParser<>(LoginResultModel.class), callback, (byte) 0);
    }

    /**
     * 登陆参数
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/account/code_login")
    public static class ReqWXLoginParam extends ParamEntity {

        public int cancel_unregister_uid = 0;

        public String platform;

        public String code;

        public String secret;

        public int visitor_id;

        // 用户机型
        public String dev_name;

        private ReqWXLoginParam() {
        }

    }

    /**
     * 获取推荐直播间内容和状态
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/link/get_recommend")
    public static class ReqLiveRecommendParam extends ParamEntity {

        // 分享path回传
        public String link;

        private ReqLiveRecommendParam() {
        }

    }
}
