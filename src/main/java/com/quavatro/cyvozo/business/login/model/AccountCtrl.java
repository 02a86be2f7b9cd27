/*
 * Builds and sends the secret-carrying account login request. requestAccountLogin first stores the
 * login expire time in preferences, then fills a UserAccountSecretRequestParams, whose annotation
 * maps it to the App/user/account/logins key, and sends it through RequestHelper.sendWithRetry,
 * returning the Observable. The secret field is an RSA-encrypted, Base64-encoded string built by
 * encryptSecret from the open id, the expire time and the channel licence id. saveLoginExpireTime
 * is shared with PhoneLoginCtrl, which writes the same preference key.
 */
package com.quavatro.cyvozo.business.login.model;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.startup.AppConstants;
import app.startup.ChannelManager;
import app.network2.RequestHelper;
import app.network.http.HttpCallback;
import app.base.AppContext;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import app.account.cancel.AccountCancelHelper;
import app.login.request.JsonResultParser;
import app.storage.AppPreferences;
import com.quavatro.cyvozo.network.builder.URLBuilder;

import rx.Observable;

import java.nio.charset.Charset;
import java.security.PublicKey;

public class AccountCtrl {

    public static String encryptSecret(String openId, String loginExpireTime) {
        // Fields are joined with '#', e.g. open id "abc" and expire time "7200" give "abc#7200#"
        // followed by the licence id.
        String source = openId + "#" + loginExpireTime + "#" + ChannelManager.getLicenceId();
        try {
            // The public key is loaded from the asset rsa_public_key.pem on every call, and the
            // plaintext is encoded as UTF-8 before encryption.
            PublicKey publicKey = RsaUtils.loadPublicKey(AppContext.getContext().getResources().getAssets().open("rsa_public_key.pem"));
            return Base64Utils.encode(RsaUtils.encrypt(source.getBytes(Charset.forName("UTF-8")), publicKey));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while loading the key or encrypting is printed and yields an empty
            // string, which requestAccountLogin then sends as the secret.
            return "";
        }
    }

    public static Observable<JsonResultParser<LoginResultModel>> requestAccountLogin(String platform, String openid, String access_token, long loginExpireTime, String expire_time, HttpCallback<JsonResultParser<LoginResultModel>> callback, int uid) {
        // The numeric loginExpireTime is what gets stored, while the expire_time string is what
        // goes into the request and into the secret.
        saveLoginExpireTime(loginExpireTime);

        UserAccountSecretRequestParams secretRequestParams = new UserAccountSecretRequestParams();
        secretRequestParams.platform = platform;
        secretRequestParams.openid = openid;
        secretRequestParams.access_token = access_token;
        secretRequestParams.expire_time = expire_time;
        secretRequestParams.secret = AccountCtrl.encryptSecret(openid, expire_time);
        secretRequestParams.dev_name = AppConstants.devName;
        secretRequestParams.visitor_uid = uid;
        // Overrides the field's default of 0 with whatever AccountCancelHelper currently reports.
        secretRequestParams.cancel_unregister_uid = AccountCancelHelper.instance.getCancelCode();
        return RequestHelper.sendWithRetry(secretRequestParams, new JsonResultParser<>(LoginResultModel.class), callback, (byte) 0);
    }

    public static void saveLoginExpireTime(long loginExpireTime) {
        AppPreferences.getInstance().putLong("login_expire_time", loginExpireTime);
        AppPreferences.getInstance().save();
    }

    /**
     * 加密登录
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/account/logins")
    public static class UserAccountSecretRequestParams extends ParamEntity {
        public String platform;
        public String openid;
        public String access_token;
        public String secret;
        public String expire_time;
        public int visitor_uid;
        public String dev_name;
        public int cancel_unregister_uid = 0;

        /**
         * Private, so only AccountCtrl builds these parameters.
         */
        private UserAccountSecretRequestParams() {}
    }
}
