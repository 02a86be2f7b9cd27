/*
 * Wraps the WeChat open SDK's IWXAPI for sign-in. A lazily created, process-wide instance holds an
 * API object built from the application context and an app id read from manifest meta-data.
 * Callers get it through getInstance, may check isWeChatInstalled, then call login. login
 * registers the app and sends an authorization request for the snsapi_userinfo scope, and shows a
 * toast if sendReq returns false. release detaches the API, clears the context reference and drops
 * the singleton, so the next getInstance builds a fresh instance.
 */
package com.quavatro.cyvozo.mechanism.thirdpart.weixin;

import android.content.Context;

import com.quavatro.cyvozo.common.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.pelvonia.amino.financial.util.MetaUtil;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;

import java.lang.ref.SoftReference;

/**
 * 微信登录
 * <p/>
 */
public class WXAccount {
    public IWXAPI wxApi;
    public SoftReference<Context> contextRef;
    public static WXAccount instance;

    /**
     * Synchronized so two threads cannot each create an instance; the application context is
     * passed so the singleton keeps no Activity reachable.
     */
    public static synchronized WXAccount getInstance(Context context) {
        if (null == instance) {
            instance = new WXAccount(context.getApplicationContext());
        }
        return instance;
    }

    public static String appId;

    public static String getAppId() {
        // Read from the manifest meta-data once; a missing key gives null, so it is read again on
        // the next call.
        if (null == appId) {
            appId = MetaUtil.getMetaValue("ik.wx.app_id", "");
        }
        return appId;
    }

    public WXAccount(Context context) {
        this.contextRef = new SoftReference<Context>(context);
        // If the soft reference is already cleared, the constructor returns early and wxApi stays
        // null.
        if (null == contextRef.get()) {
            return;
        }
        this.wxApi = WXAPIFactory.createWXAPI(contextRef.get(), getAppId(), false);
    }

    /**
     * 微信是否安装
     */
    public boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void login() {
        // Registration runs on every login, before sendReq, with the same id that created the API.
        wxApi.registerApp(getAppId());
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The OAuth state value is returned unchanged in the authorization response.
        req.state = "wechat_sdk_demo_test";
        boolean sended = wxApi.sendReq(req);
        if (!sended) {
            ToastUtils.show(AppContext.getString(R.string.login_goto_checkwx));
        }
    }

    public void release() {

        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }

        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }

        // Clearing the static lets getInstance create a new API object; since the fields are
        // nulled, a second release skips both blocks.
        instance = null;
    }

}
