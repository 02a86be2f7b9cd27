/*
 * Builds and posts the two token requests used by the secret helper, one for a logged-in user and
 * one for before login. Each joins user id fields, the user agent from AtomManager and the current
 * time in seconds with '#', and passes the bytes through MD5UtilsCompat.encode. It then fills a
 * ReqSecretPrarm with start 0, that signature, the time and a type, and posts it through
 * HttpWorker. The Observable is returned unsubscribed, so the caller decides when the request
 * runs.
 */
package com.quavatro.cyvozo.mechanism.secret;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

class SecretNetManager {

    static synchronized Observable<RspInkeDefault<SecretDataModel>> reqSecretToken() {
        long serverTime = System.currentTimeMillis() / 1000;
        // The uid appears twice, so uid 42 gives "42#42#<ua>#<seconds>"; type 1 marks this as the
        // logged-in request.
        String sec = MD5UtilsCompat.encode((UserManager.ins().getUid() + "#" + UserManager
                .ins().getUid() + "#" + AtomManager.getInstance().getUa() + "#" + serverTime)
                .getBytes());
        ReqSecretPrarm param = new ReqSecretPrarm();
        param.start = 0;
        param.sec = sec;
        param.time = serverTime;
        param.type = 1;


        RspInkeDefault rid = new RspInkeDefault<SecretDataModel>(SecretDataModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, rid, null,
                (byte) 0);
    }

    static synchronized Observable<RspInkeDefault<SecretDataModel>> reqLoginSecretToken() {
        long serverTime = System.currentTimeMillis() / 1000;
        // With no user the uid slots are empty, so the signed string starts with "##"; type 0
        // marks the pre-login request.
        String sec = MD5UtilsCompat.encode(("##" + AtomManager.getInstance().getUa() + "#" + serverTime).getBytes());
        ReqSecretPrarm param = new ReqSecretPrarm();
        param.start = 0;
        param.sec = sec;
        param.time = serverTime;
        param.type = 0;


        RspInkeDefault rid = new RspInkeDefault<SecretDataModel>(SecretDataModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, rid, null,
                (byte) 0);
    }

    /**
     * The annotation's URL key selects the endpoint through InkeDefaultURLBuilder when HttpWorker
     * posts this entity.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "USER_ACCOUNT_TOKEN_V2")
    private static class ReqSecretPrarm extends ParamEntity {
        public int start;
        public String sec;
        public long time;
        public int type;
    }


}
