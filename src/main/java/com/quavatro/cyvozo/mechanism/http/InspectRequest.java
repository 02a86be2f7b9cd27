/*
 * Logs one line per network response as an RxJava Action1: the request path, elapsed time, error
 * code, error message and raw body. The static get factories return either a real inspector or a
 * no-op action from Functions, so callers can attach the result unconditionally. Elapsed time runs
 * from when get builds the inspector to when call receives the response. Build the inspector just
 * before the request starts, and use each one for a single request.
 */
package com.quavatro.cyvozo.mechanism.http;

import android.text.TextUtils;
import android.util.Log;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.Functions;
import com.pelvonia.amino.base.utils.guava.Joiner;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;
import com.quavatro.cyvozo.network.http.responser.BaseInkeResponser;

import rx.functions.Action1;

/**
 * 网络请求检测器，用于测试
 */
public class InspectRequest<T extends AbstractResponser> implements Action1<T> {

    /**
     * Prefix for every logged line; a null or empty tag becomes a fixed default.
     */
    private final String tag;
    /**
     * Chooses between the app Logger and plain Android debug logging in call.
     */
    private final boolean logPersist;
    private final long start;

    private InspectRequest(String tag, boolean logPersist) {
        // 开始时间为当前对象的生成时间
        start = System.currentTimeMillis();
        // A null or empty tag falls back to the fixed default tag.
        this.tag = TextUtils.isEmpty(tag) ? "Inke-Network-Inspect" : tag;
        this.logPersist = logPersist;
    }

    /**
     * Only logPersist true yields a real inspector; false returns an action that does nothing, so
     * nothing is logged or timed.
     */
    public static <T extends AbstractResponser> Action1<T> get(String tag, boolean logPersist) {
        if (logPersist) {
            return new InspectRequest<>(tag, true);
        } else {
            return Functions.emptyAction1();
        }

    }

    /**
     * Both shorter overloads pass false, so they return the no-op action.
     */
    public static <T extends AbstractResponser> Action1<T> get(String tag) {
        return get(tag, false);
    }

    public static <T extends AbstractResponser> Action1<T> get() {
        return get(null, false);
    }


    @Override
    public void call(T abstractResponser) {
        // For example, an inspector built at 1000 ms and called at 1250 ms logs "cost: 250ms".
        final long cost = System.currentTimeMillis() - start;
        final String uri = getUrl(abstractResponser);
        final int errorCode = abstractResponser.getErrorCode();
        final String errorMessage = abstractResponser.getErrorMessage();
        String response = "";
        // Only BaseInkeResponser exposes a raw body; any other responder logs an empty response.
        if (abstractResponser instanceof BaseInkeResponser) {
            response = ((BaseInkeResponser) abstractResponser).getRawResult();
        }

        final String message = Joiner.on(", ").join(
                "request url: " + uri,
                "cost: " + cost + "ms",
                "errCode: " + errorCode,
                "errMsg: " + errorMessage,
                "response: " + response);
        if (logPersist) {
            Logger.i(tag + message);
        } else {
            Log.d(tag, message);
        }
    }

    private String getUrl(T abstractResponser) {
        try {
            // Reads the Path annotation on the request's parameter class and prefers its explicit
            // url over its urlKey. If the class has no annotation, path is null and the call on it
            // throws. That exception, like any other here, is caught and the method returns
            // "unknown".
            final URLBuilder.Path path = abstractResponser.paramEntity.getClass().getAnnotation(URLBuilder.Path.class);
            if (!TextUtils.isEmpty(path.url())) {
                return path.url();
            } else {
                return path.urlKey();
            }
        } catch (Exception ex) {
            return "unknown";
        }
    }
}
