/*
 * Issues HTTP GET, POST and PUT requests as RxJava streams over OkHttpWorker, with an optional
 * cache in HttpCache. The URL-based overloads wrap the URL and params into a ParamEntityInternal.
 * Every overload sets the method in mReqType and then calls req(). When subscribed, req() builds a
 * URLBuilder on the computation scheduler and skips builders that failed to parse. reqOKHttp
 * combines network and cache entities according to the cache mode, and parserResponseTransformer
 * writes each one into the caller's single responser object. Errors become a failed responser,
 * then the static hook runs and the NetworkCallback is called on the main thread.
 */
package com.quavatro.cyvozo.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvonia.amino.base.utils.guava.Joiner;
import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilderFactory;
import com.pelvonia.amino.network.builder.URLBuilderHelper;
import com.pelvonia.amino.network.cache.HttpCache;
import com.pelvonia.amino.network.http.MapParamsConverter;
import com.pelvonia.amino.network.http.NetWorkResultEntity;
import com.pelvonia.amino.network.http.NetWorkResultHelper;
import com.pelvonia.amino.network.http.ProgressListener;
import com.pelvonia.amino.network.http.ThrowableFunc1;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.pelvonia.amino.network.upload.ProgressHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class HttpWorker {

    private final String TAG = HttpWorker.class.getSimpleName();

    private Context mContext;
    /**
     * Method codes stored in mReqType and passed to URLBuilder.urlEncryption. They are separate
     * from URLBuilder's REQ_TYPE_* body codes.
     */
    private final byte GET = 0;

    private final byte POST = 1;

    private final byte PUT = 2;

    /**
     * Set by each get/post/put just before req(), but read only in reqNetWork when the stream
     * runs, so a later call on the same worker before subscription changes the method used.
     */
    private byte mReqType;

    /**
     * Modes 0 to 3 each have a branch in reqOKHttp. Any other value fetches only the network like
     * 0, but because it is non-zero, successful results are still saved to the cache.
     */
    private byte mCacheType;

    /**
     * When set, it wraps the request body for progress and receives onFailure from the error
     * fallback in req().
     */
    private ProgressListener mUiProgressRequestListener;

    private HttpWorker(Context context) {
        this.mContext = context;
    }

    /**
     * Static, so one hook is shared by every worker. It sees every result, including error
     * fallbacks, before the switch to the main thread.
     */
    private static OnResponseCallback s_mOnResponseCallback;

    public static void setOnResponseCallback(OnResponseCallback onResponseCallback) {
        s_mOnResponseCallback = onResponseCallback;
    }


    /**
     * Returns a new worker on every call, so two callers that each call this do not share
     * mReqType, mCacheType or the progress listener.
     */
    public static synchronized HttpWorker getInstace(Context context) {
        return new HttpWorker(context);
    }


    public <E> Observable<RspInkeDefault<E>> get(String apiUrl, RspInkeDefault<E> responser) {
        return get(apiUrl, responser, new DefaultURLBuilder());
    }


    public <E> Observable<RspInkeDefault<E>> get(String apiUrl, RspInkeDefault<E> responser, URLBuilder builder) {
        // The params map is derived from apiUrl itself by URLBuilderHelper.getParamsMap.
        return get(apiUrl, URLBuilderHelper.getParamsMap(apiUrl), Priority.NORMAL, responser, builder);
    }


    public <E> Observable<RspInkeDefault<E>> get(String apiUrl, Map<String, String> params, RspInkeDefault<E> responser) {
        return get(apiUrl, params, Priority.NORMAL, responser, new DefaultURLBuilder());
    }


    public <E> Observable<RspInkeDefault<E>> get(String apiUrl, Map<String, String> params, Priority priority, RspInkeDefault<E> responser, URLBuilder builder) {
        // Cache mode 0 means reqOKHttp hits only the network and parserResponseTransformer never
        // saves the result.
        return get(apiUrl, params, priority, (byte) 0, responser, builder);
    }


    /**
     * Sets mReqType to GET, so a worker that has already sent a POST or PUT still sends this
     * request as a GET.
     */
    public <E> Observable<RspInkeDefault<E>> get(String apiUrl, Map<String, String> params, Priority priority, byte cache, RspInkeDefault<E> responser, URLBuilder builder) {
        mReqType = GET;
        ParamEntityInternal paramEntity = new ParamEntityInternal();
        paramEntity.paramsMap = params;
        // URLBuilderFactory.build reads this path later, inside req(), to choose and configure the
        // URLBuilder.
        paramEntity.path = URLBuilderFactory.buildParamEntityPath(apiUrl, priority, builder);
        return req(paramEntity, responser, null, null, cache);
    }


    public <E> Observable<RspInkeDefault<E>> get(IParamEntity param, RspInkeDefault<E> httpResponser) {
        // With a null callback, results reach only the returned Observable and the static hook.
        return get(param, httpResponser, null);
    }

    public <E> Observable<RspInkeDefault<E>> get(final IParamEntity param, RspInkeDefault<E> responser,
                                                 final NetworkCallback<RspInkeDefault<E>> requestCallback) {
        return get(param, responser, requestCallback, (byte) 0);
    }

    public <E> Observable<RspInkeDefault<E>> get(final IParamEntity param, RspInkeDefault<E> responser,
                                                 final NetworkCallback<RspInkeDefault<E>> requestCallback, byte cache) {
        mReqType = GET;
        return req(param, responser, requestCallback, null, cache);
    }


    @Deprecated
    public <T extends AbstractResponser> Observable<T> get(final IParamEntity param, T responser,
                                                           final NetworkCallback<T> requestCallback, byte cache) {
        mReqType = GET;
        return req(param, responser, requestCallback, null, cache);
    }


    public <E> Observable<RspInkeDefault<E>> post(String apiUrl, RspInkeDefault<E> responser) {
        return post(apiUrl, responser, new DefaultURLBuilder());
    }


    public <E> Observable<RspInkeDefault<E>> post(String apiUrl, RspInkeDefault<E> responser, URLBuilder builder) {
        // Passes null params. This overload does not set mReqType itself; POST is set further down
        // the chain, in post(param, responser, callback, cache).
        return post(apiUrl, null, Priority.NORMAL, responser, builder);
    }


    public <E> Observable<RspInkeDefault<E>> post(String apiUrl, Map<String, String> params, RspInkeDefault<E> responser) {
        return post(apiUrl, params, Priority.NORMAL, responser, new DefaultURLBuilder());
    }


    public <E> Observable<RspInkeDefault<E>> post(String apiUrl, Map<String, String> params, Priority priority, RspInkeDefault<E> responser, URLBuilder builder) {
        ParamEntityInternal paramEntity = new ParamEntityInternal();
        paramEntity.paramsMap = params;
        paramEntity.path = URLBuilderFactory.buildParamEntityPath(apiUrl, priority, builder);
        return post(paramEntity, responser);
    }

    public <E> Observable<RspInkeDefault<E>> post(IParamEntity param, RspInkeDefault<E> httpResponser) {
        return post(param, httpResponser, null);
    }


    public <E> Observable<RspInkeDefault<E>> post(final IParamEntity param, RspInkeDefault<E> responser,
                                                  final NetworkCallback<RspInkeDefault<E>> requestCallback) {
        return post(param, responser, requestCallback, (byte) 0);
    }


    public <E> Observable<RspInkeDefault<E>> post(final IParamEntity param, RspInkeDefault<E> responser,
                                                  final NetworkCallback<RspInkeDefault<E>> requestCallback, byte cache) {
        mReqType = POST;
        return req(param, responser, requestCallback, null, cache);
    }

    public <E> Observable<RspInkeDefault<E>> post(final IParamEntity param, RspInkeDefault<E> responser,
                                                  final NetworkCallback<RspInkeDefault<E>> requestCallback,
                                                  ProgressListener listener, byte cache) {
        mReqType = POST;
        return req(param, responser, requestCallback, listener, cache);
    }


    @Deprecated
    public <T extends AbstractResponser> Observable<T> post(final IParamEntity param, T responser,
                                                            final NetworkCallback<T> requestCallback, byte cache) {
        mReqType = POST;
        return req(param, responser, requestCallback, null, cache);
    }

    public <T extends AbstractResponser> Observable<T> post(final IParamEntity param, T responser,
                                                            final NetworkCallback<T> requestCallback, ProgressListener listener) {
        mReqType = POST;
        // Cache mode 0, so progress-tracked uploads are never cached.
        return req(param, responser, requestCallback, listener, (byte) 0);
    }

    public <T extends AbstractResponser> Observable<T> put(final IParamEntity param, T responser,
                                                           final NetworkCallback<T> requestCallback, ProgressListener listener) {
        mReqType = PUT;
        return req(param, responser, requestCallback, listener, (byte) 0);
    }

    /**
     * The responser passed in is the only result object. Every emission of this stream is that
     * same instance, mutated again for each network or cache entity.
     */
    public <T extends AbstractResponser> Observable<T> req(final IParamEntity param, final T responser,
                                                           final NetworkCallback<T> requestCallback,
                                                           ProgressListener listener, final byte cache) {
        // These fields are set before the chain is built because reqOKHttp, reqNetWork and the
        // error fallback read them later, on the computation thread.
        mCacheType = cache;
        this.mUiProgressRequestListener = listener;
        responser.setParamEntity(param);
        // Nothing runs until subscription. observeOn moves building, parsing and the request
        // itself off the subscribing thread.
        return Observable.just(param)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, URLBuilder>() {
                    @Override
                    public URLBuilder call(IParamEntity paramEntity) {
                        return URLBuilderFactory.build(paramEntity);
                    }
                })
                .filter(new Func1<URLBuilder, Boolean>() {
                    @Override
                    public Boolean call(URLBuilder urlBuilder) {
                        return urlBuilder.isParseSuccess();
                    }
                })
                .flatMap(new Func1<URLBuilder, Observable<T>>() {
                    @Override
                    public Observable<T> call(URLBuilder builder) {
                        return reqOKHttp(builder, responser);
                    }
                })
                .onErrorReturn(new ThrowableFunc1<T>() {
                    @Override
                    public T fallback(Throwable throwable) {
                        responser.errorMessage = throwable.getMessage();
                        responser.setErrorCode(-1);
                        String errorMsg = Joiner.on("::").useForNull("NULL").join(throwable.getClass().getName(),
                                throwable.getMessage());
                        responser.setErrorMessage(errorMsg);
                        responser.setSuccess(false);
                        if (mUiProgressRequestListener != null) {
                            mUiProgressRequestListener.onFailure(null, throwable);
                        }
                        return (T) responser;
                    }
                })
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T abstractResponser) {
                        if (s_mOnResponseCallback != null) {
                            s_mOnResponseCallback.onResponseCallback(abstractResponser);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        if (requestCallback != null) {
                            if (result.isSuccess()) {
                                requestCallback.onSuccess(result);
                            } else {
                                if (!result.isCache()) {
                                    requestCallback.onFail(result.getErrorCode(), result.errorMessage);
                                } else {
                                    requestCallback.onFail(result.getErrorCode(), result.errorMessage);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * mCacheType is read here, at subscription time, not when req() returned.
     */
    private <T extends AbstractResponser> Observable<T> reqOKHttp(final URLBuilder builder,
                                                                  final T responser) {
        Observable<T> resultObservable;
        if (0 == mCacheType) {  // 不使用缓存
            resultObservable = reqNetWork(builder)
                    .compose(parserResponseTransformer(responser, builder));

        } else if (1 == mCacheType) { // 同时读取缓存和网络
            // merge subscribes to cache and network at once, so up to two results arrive in either
            // order, both written into the same responser.
            resultObservable = Observable.merge(reqCache(builder), reqNetWork(builder))
                    .compose(parserResponseTransformer(responser, builder));

        } else if (2 == mCacheType) { // 优先从网络读取，失败时使用缓存
            // concat subscribes to the cache only after the network completes. first() keeps the
            // first result that succeeded or came from the cache. If none matches, first() signals
            // an error, which onErrorReturn turns into a failed responser.
            resultObservable = Observable.concat(reqNetWork(builder), reqCache(builder))
                    .compose(parserResponseTransformer(responser, builder))
                    .first(new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t.isSuccess() || t.isCache();
                        }
                    });
        } else if (3 == mCacheType) { // 缓存未过期时使用缓存，否则读取网络
            // Unlike mode 2, the filter here runs on raw entities before parsing. With the default
            // 600,000 ms timeout, an entry stamped 300,000 ms ago passes and the network is never
            // subscribed, while one stamped 660,000 ms ago is skipped and the network entity is
            // taken.
            resultObservable = Observable.concat(reqCache(builder), reqNetWork(builder))
                    .takeFirst(new Func1<NetWorkResultEntity, Boolean>() {
                        @Override
                        public Boolean call(NetWorkResultEntity r) {
                            // A network entity always passes, even a failure or an empty body.
                            if (r != null && !r.fromCache) {
                                return true;
                            }
                            if (r == null
                                    || TextUtils.isEmpty(r.resultJson)
                                    || (System.currentTimeMillis() - r.timestamp) >= builder.getCacheTimeout()) {
                                return false;
                            }
                            return true;
                        }
                    })
                    .compose(parserResponseTransformer(responser, builder));
        } else {
            resultObservable = reqNetWork(builder)
                    .compose(parserResponseTransformer(responser, builder));
        }
        return resultObservable;
    }

    /**
     * Each entity is mapped onto the shared responser. A failed entity only clears isSuccess and
     * copies errorMessage. A successful one is parsed, and the cache flag is copied from the
     * entity.
     */
    private <T extends AbstractResponser> Observable.Transformer<NetWorkResultEntity, T> parserResponseTransformer(
            final T responser, final URLBuilder builder) {

        return new Observable.Transformer<NetWorkResultEntity, T>() {
            @Override
            public Observable<T> call(Observable<NetWorkResultEntity> netWorkResultEntityObservable) {
                return netWorkResultEntityObservable
                        .map(new Func1<NetWorkResultEntity, T>() {
                            @Override
                            public T call(NetWorkResultEntity entity) {
                                AbstractResponser abstractResponser = responser;
                                if (!entity.success) {
                                    abstractResponser.isSuccess = false;
                                    abstractResponser.errorMessage = entity.errorMessage;
                                } else {
                                    abstractResponser.setHeaders(entity.headers);
                                    abstractResponser.parser(entity.resultJson);
                                    abstractResponser.setCache(entity.fromCache);
                                    abstractResponser.setHeaders(entity.headers);

                                }

                                // Only network results that parsed successfully are saved, and
                                // only in a caching mode, so cache hits are never written back.
                                if (!entity.fromCache && abstractResponser.isSuccess() && mCacheType != 0) {
                                    saveCache(abstractResponser, builder, entity.resultJson);
                                }
                                return (T) abstractResponser;
                            }
                        });
            }
        };
    }

    private <T extends AbstractResponser> Observable<NetWorkResultEntity> reqNetWork(final URLBuilder builder) {
        if (mReqType == GET) {
            // For GET, both common and request params are appended to the URL. The other methods
            // append only the common params and send the rest in the body.
            String url = URLBuilderHelper.create().buildUrl(builder.getUrl(), builder.getCommonParams(), builder.getParams());
            if (builder.getParams().containsKey("uid")) {
                android.util.Log.e("InvalidReq", "Found invalid req : " + builder.getUrl());
            }
            return OkHttpWorker.getObservable(builder.urlEncryption(url, mReqType), builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority())
                    .observeOn(Schedulers.computation());
        } else {
            // body stays null when getReqType() matches none of the branches below.
            RequestBody body = null;
            if (URLBuilder.REQ_TYPE_JSON == builder.getReqType()) {
                body = MapParamsConverter.toJsonBody(builder.getParams());

            } else if (builder.getReqType() == URLBuilder.REQ_TYPE_TEXT) {
                body = MapParamsConverter.toJsonBody(builder.getParams());

            } else if (URLBuilder.REQ_TYPE_FORM_DATA == builder.getReqType()) {
                body = MapParamsConverter.toMultipartBody(builder.getParams());

            } else if (URLBuilder.REQ_TYPE_STREAM == builder.getReqType()) {
                body = MapParamsConverter.toFileBody(builder.getParams());

            } else if (URLBuilder.REQ_TYPE_BYTE == builder.getReqType()) {
                body = MapParamsConverter.toByteArrayBody(builder.getParams());

            } else if (URLBuilder.REQ_TYPE_JSON_STRING == builder.getReqType()) {
                body = MapParamsConverter.toJsonBodyAltType(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_JSON_ARRAY == builder.getReqType()) {
                body = MapParamsConverter.toJsonArrayBody(builder.getParams());
            } else if (URLBuilder.REQ_TYPE_EMPTY_BODY == builder.getReqType()) {
                // Sends zero bytes with no content type, for a POST or PUT that carries no
                // message.
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                    }
                };
            }

            RequestBody requestBody;
            // The progress wrapper is applied after the body is chosen, so it covers every
            // encoding.
            if (mUiProgressRequestListener != null) {
                requestBody = ProgressHelper.wrap(body, mUiProgressRequestListener);
            } else {
                requestBody = body;
            }
            if (POST == mReqType) {
                android.util.Log.d("IKNetwork", "call: body" + requestBody.toString());
                return OkHttpWorker.postObservable(builder.urlEncryption(URLBuilderHelper.create().buildUrl(builder.getUrl(), builder.getCommonParams()), mReqType), requestBody, builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority()).observeOn(Schedulers.computation());
            }
            if (PUT == mReqType) {
                android.util.Log.d(TAG, "call: body" + requestBody.toString());
                return OkHttpWorker.putObservable(builder.urlEncryption(URLBuilderHelper.create().buildUrl(builder.getUrl(), builder.getCommonParams()), mReqType), requestBody, builder.getHeaderMap(), builder.isReTry(), builder.getRetryStrategy(), builder.getPriority()).observeOn(Schedulers.computation());
            }

            // Thrown inside flatMap, so it reaches onErrorReturn as a failed responser rather than
            // crashing the caller.
            throw new IllegalArgumentException("不能识别的请求类型");
        }
    }

    /**
     * Checks the body and success again before writing. Any exception from HttpCache is only
     * logged, so a cache failure never fails the request.
     */
    private <T extends AbstractResponser> void saveCache(T abstractResponser, URLBuilder builder, String resultJsonStr) {
        try {
            if (!TextUtils.isEmpty(resultJsonStr)) {
                if (abstractResponser.isSuccess()) {
                    HttpCache.put(builder.getCacheKey(), resultJsonStr);
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "saveCache: " + e.getMessage());
        }
    }


    /**
     * fromCallable reads HttpCache only when subscribed, which keeps concat lazy in modes 2 and 3.
     * The filter turns a missing or empty entry into an empty stream.
     */
    private Observable<NetWorkResultEntity> reqCache(final URLBuilder builder) {
        return Observable.fromCallable(new Callable<NetWorkResultEntity>() {

            @Override
            public NetWorkResultEntity call() throws Exception {
                String cacheKey = builder.getCacheKey();
                return getNetWorkCacheResultEntity(cacheKey);
            }
        }).filter(new Func1<NetWorkResultEntity, Boolean>() {
            @Override
            public Boolean call(NetWorkResultEntity cacheEntity) {
                return cacheEntity != null && !TextUtils.isEmpty(cacheEntity.resultJson);
            }
        });
    }

    /**
     * Setting fromCache lets parserResponseTransformer flag the responser as cached and skip
     * saving the entry again.
     */
    private NetWorkResultEntity getNetWorkCacheResultEntity(String cacheKey) {
        NetWorkResultEntity entity = NetWorkResultHelper.parse(HttpCache.get(cacheKey));
        entity.fromCache = true;
        return entity;
    }


    /**
     * Clears all of HttpCache, not only the entries written by this worker.
     */
    public void clearCache() {
        HttpCache.clear();
    }


    public interface OnResponseCallback {
        void onResponseCallback(AbstractResponser abstractResponser);
    }

    //文件下载请求
    public Call downLoad(String strUrl, String filePath, ProgressListener listener) {
        return OkHttpWorker.downLoad(strUrl, filePath, listener);
    }
}
