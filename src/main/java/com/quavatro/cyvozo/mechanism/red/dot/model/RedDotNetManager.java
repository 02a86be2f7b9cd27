/*
 * Builds the request parameters for the two red-dot calls and sends them through the HttpWorker
 * obtained with the application context. Each call returns an observable typed with the response
 * model that RedDotDataManager consumes. Both methods are package-private, so only code in this
 * package can call them.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

/**
 * 网络请求管理类
 */
public class RedDotNetManager {
    private final static String TAG = RedDotNetManager.class.getSimpleName();

    /**
     * 请求红点数据
     *
     * @return http post
     */
    static Observable<RspInkeDefault<RedDotConfigModel>> reqRedDotConfigData() {
        RedDotConfigParam param = new RedDotConfigParam();
        // The configuration request always sends seq 0 and pt_ver 2, whatever seq earlier
        // responses returned.
        param.seq = 0;
        param.pt_ver = 2;
        RspInkeDefault<RedDotConfigModel> rspInkeDefault = new RspInkeDefault<>(RedDotConfigModel.class);
        Observable post = HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, rspInkeDefault, null, (byte) 0);
        return post;
    }

    /**
     * 上传红点点击信息
     *
     * @return http get
     */
    static Observable<RspInkeDefault<RedDotClickedModel>> redDotClicked(String key) {
        RedDotClickedParam param = new RedDotClickedParam();
        param.pt_ver = 2;
        // The click report sends the same pt_ver as the configuration request, plus the entry id
        // being reported.
        param.entry = key;
        RspInkeDefault<RedDotClickedModel> rspInkeDefault = new RspInkeDefault<>(RedDotClickedModel.class);
        Observable get = HttpWorker.getInstace(GlobalContext.getAppContext()).get(param, rspInkeDefault, null, (byte) 0);
        return get;
    }
}
