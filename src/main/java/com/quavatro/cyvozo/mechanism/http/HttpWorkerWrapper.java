/*
 * Forwards GET and POST calls to the HttpWorker got from getInstace with the application context.
 * The parameter entity, responser, callback and cache mode pass through unchanged, and
 * HttpWorker's Observable is returned.
 */
package com.quavatro.cyvozo.mechanism.http;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

import rx.Observable;

/**
 * Static GET/POST through a fresh HttpWorker on the application context. cache is HttpWorker's
 * cache mode (0: network only).
 */
public final class HttpWorkerWrapper {

    /**
     * Static-only holder; it has no instances.
     */
    private HttpWorkerWrapper() {
    }

    public static <T extends AbstractResponser> Observable<T> get(IParamEntity param, T responser,
                                                                  NetworkCallback<T> callback, byte cache) {
        // Callers need no Context of their own; GlobalContext supplies it.
        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(param, responser, callback, cache);
    }

    public static <T extends AbstractResponser> Observable<T> post(IParamEntity param, T responser,
                                                                   NetworkCallback<T> callback, byte cache) {
        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(param, responser, callback, cache);
    }
}
