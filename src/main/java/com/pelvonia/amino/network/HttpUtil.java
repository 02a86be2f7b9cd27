/*
 * Static entry points that let other components send network requests without holding an
 * HttpWorker. Each method builds a worker from the application context held by GlobalContext,
 * forwards its arguments unchanged, and returns that worker's rx Observable. The methods differ
 * only in which worker call they use (get, getWithResponser, post, postWithResponser,
 * postWithProgress or putWithProgress) and in whether a callback, progress listener or
 * request-type byte is passed or replaced by null. Callers either supply their own
 * AbstractResponser subclass to parse the reply or an RspDefault wrapper.
 */
package com.pelvonia.amino.network;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.http.HttpWorker;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.ProgressListener;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.pelvonia.amino.network.http.responser.AbstractResponser;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Observable;

public class HttpUtil {

    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为T，即传入参数的实体。此时外界需要使用解析类。
     */
    public static <T extends AbstractResponser> Observable<T> execute(@NonNull IParamEntity iParamEntity, @NonNull T responser,byte reqType) {
        // A new worker is created on every call; this goes through getWithResponser with a null
        // callback, and reqType is passed through as given.
        return HttpWorker.create(GlobalContext.getAppContext()).getWithResponser(iParamEntity, responser, null, reqType);
    }


    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为RspDefault，即外界无需使用解析类。
     */
    public static <E> Observable<RspDefault<E>> executeDefault(@NonNull IParamEntity iParamEntity, @NonNull RspDefault<E> rspDefault, byte requestType) {
        // Uses the worker's get call with the RspDefault wrapper and no callback.
        return HttpWorker.create(GlobalContext.getAppContext()).get(iParamEntity, rspDefault, null, requestType);
    }

    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为RspDefault，即外界无需使用解析类。
     */
    public static <E> Observable<RspDefault<E>> executeDefaultWithCallback(@NonNull IParamEntity iParamEntity, @NonNull RspDefault<E> rspDefault, NetworkCallback<RspDefault<E>> callback,byte requestType) {
        // Same get call as executeDefault, but the caller's callback is passed on.
        return HttpWorker.create(GlobalContext.getAppContext()).get(iParamEntity, rspDefault, callback, requestType);
    }


    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为T，即传入参数的实体。此时外界需要使用解析类。
     */
    public static <T extends AbstractResponser> Observable<T> executeAsync(@NonNull IParamEntity iParamEntity, @NonNull T responser,byte reqType) {
        // Despite sharing the execute signature, this goes through postWithResponser, with a null
        // callback.
        return HttpWorker.create(GlobalContext.getAppContext()).postWithResponser(iParamEntity, responser, null, reqType);
    }


    /**
     * 方便其他组件的网络请求
     * 该处的网络请求，返回的数据为T，即传入参数的实体。此时外界需要使用解析类。
     * 带进度监听
     */
    public static <T extends AbstractResponser> Observable<T> executeWithProgress(@NonNull IParamEntity iParamEntity, @NonNull T responser, ProgressListener progressListener) {
        // No request-type byte is passed here; the callback is null and only the progress listener
        // is forwarded.
        return HttpWorker.create(GlobalContext.getAppContext()).postWithProgress(iParamEntity, responser, null, progressListener);
    }

    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为T，即传入参数的实体。此时外界需要使用解析类。
     */
    public static <T extends AbstractResponser> Observable<T> executeWithCallback(@NonNull IParamEntity iParamEntity, @NonNull T responser, NetworkCallback<T> callback, byte reqType) {
        // Same postWithResponser call as executeAsync, but with the caller's callback.
        return HttpWorker.create(GlobalContext.getAppContext()).postWithResponser(iParamEntity, responser, callback, reqType);
    }


    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为RspDefault，即外界无需使用解析类。
     */
    public static <E> Observable<RspDefault<E>> executeDefaultAsync(@NonNull IParamEntity iParamEntity, @NonNull RspDefault<E> rspDefault, NetworkCallback<RspDefault<E>> callback, byte requestType) {
        // Uses the worker's post call with the RspDefault wrapper and the given callback.
        return HttpWorker.create(GlobalContext.getAppContext()).post(iParamEntity, rspDefault, callback, requestType);
    }


    /**
     * 方便其他组件调用的网络请求
     * 该处的网络请求，返回的数据为T，即传入参数的实体。此时外界需要使用解析类。
     * 简单的请求
     */
    public static <T extends AbstractResponser> Observable<T> executeSimple(@NonNull IParamEntity iParamEntity, @NonNull T responser) {
        // Goes through putWithProgress with both the callback and the progress listener set to
        // null.
        return HttpWorker.create(GlobalContext.getAppContext()).putWithProgress(iParamEntity, responser, null, null);

    }

}
