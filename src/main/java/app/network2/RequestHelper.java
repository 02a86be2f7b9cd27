/*
 * Static shortcuts that look up the HttpClient bound to the app context and forward each request
 * unchanged, returning its rx Observable. send, get and sendWithRetry take an AbstractResponser
 * subclass as the response holder, while sendList takes an ApiResult. The flag byte is passed
 * through as is.
 */
package app.network2;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

import app.base.AppContext;
import app.network.http.HttpCallback;
import app.network.HttpClient;
import app.http.result.ApiResult;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

/**
 * 请求帮助类
 *
 */
public class RequestHelper {

    /**
     * Http请求
     *
     * @param paramEntity Url地址实体
     * @param entity      请求实体类
     * @param callback    请求回调
     */
    public static <T extends AbstractResponser> rx.Observable<T> send(@NonNull final IParamEntity paramEntity, @NonNull final T entity, final HttpCallback<T> callback, byte flag) {
        // The client is looked up on every call rather than being held here.
        return HttpClient.getInstance(AppContext.getContext()).send(paramEntity, entity, callback, flag);
    }

    /**
     * 返回ApiResult的请求
     */
    public static <E> rx.Observable<ApiResult<E>> sendList(@NonNull final IParamEntity paramEntity, @NonNull final ApiResult<E> apiResult, final HttpCallback<ApiResult<E>> callback, byte flag) {
        return HttpClient.getInstance(AppContext.getContext()).sendList(paramEntity, apiResult, callback, flag);
    }

    public static <T extends AbstractResponser> rx.Observable<T> get(@NonNull final IParamEntity paramEntity, @NonNull final T entity, final HttpCallback<T> callback, byte flag) {
        // Same arguments as send, routed to the client's get.
        return HttpClient.getInstance(AppContext.getContext()).get(paramEntity, entity, callback, flag);
    }

    /**
     * @param paramEntity Url地址实体
     * @param entity      请求实体类
     * @param callback    请求回调
     */
    public static <T extends AbstractResponser> rx.Observable<T> sendWithRetry(@NonNull final IParamEntity paramEntity, @NonNull final T entity, final HttpCallback<T> callback, byte flag) {
        // Any retry counting happens inside HttpClient.sendWithRetry; nothing here tracks
        // attempts.
        return HttpClient.getInstance(AppContext.getContext()).sendWithRetry(paramEntity, entity, callback, flag);
    }
}
