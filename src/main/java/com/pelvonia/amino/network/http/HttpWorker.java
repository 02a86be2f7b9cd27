/*
 * Runs one HTTP request per call as an RxJava pipeline on top of OkHttp, optionally combined with
 * a local response cache, and fills a caller-supplied responser object with the outcome. The
 * public get, post and put methods record the HTTP method and call execute. execute maps the
 * parameter entity to a URLBuilder, picks a cache strategy in fetchWithCacheStrategy, turns each
 * raw NetWorkResultEntity into the responser through responseTransformer, and hands the result to
 * a NetworkCallback on the main thread. requestMethod, cacheMode and progressListener are instance
 * fields that later pipeline steps read, so overlapping calls on one worker see the values of the
 * latest call. Errors raised before the main-thread step end as an unsuccessful responser instead
 * of an Rx error.
 */
package com.pelvonia.amino.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelvonia.amino.base.utils.guava.Joiner;
import app.util2.StringUtils;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.builder.URLBuilderFactory;
import com.pelvonia.amino.network.builder.URLBuilderHelper;
import com.pelvonia.amino.network.cache.HttpCache;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.pelvonia.amino.network.http.responser.AbstractResponser;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.network.upload.ProgressHelper;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Http请求,基于RxJava、OkHttp
 */
public final class HttpWorker {

    private final String TAG = HttpWorker.class.getName();
    private static Toast toast;
    private Context context;
    /**
     * Strategy for the current call: 1 merges cache and network, 2 prefers network then cache, 3
     * prefers a fresh cache entry then network, and any other value uses the network only; any
     * nonzero value also lets successful network bodies be saved.
     */
    private byte cacheMode;
    /**
     * Holds one of methodGet, methodPost or methodPut; requestNetwork reads it when the pipeline
     * actually runs, not when execute is called.
     */
    private byte requestMethod;
    private final byte methodGet = 0;
    private final byte methodPost = 1;
    private final byte methodPut = 2;

    /**
     * Replaced by every execute call, including with null; requestNetwork wraps the request body
     * with it, and the error fallback reports failures to it.
     */
    private ProgressListener progressListener;


    private HttpWorker(Context context) {
        this.context = context;
    }

    /**
     * Every call returns a new worker; instances share nothing apart from the static HttpCache.
     */
    public synchronized static HttpWorker create(Context context){
        return new HttpWorker(context);
    }

    /**
     * GET that returns the default responser type; cacheMode is passed to execute unchanged, and
     * there is no progress listener.
     */
    public <E> Observable<RspDefault<E>> get(final IParamEntity paramEntity, final RspDefault<E> responser,
                                                 NetworkCallback<RspDefault<E>> callback, byte cacheMode){
        requestMethod = methodGet;
        return execute(paramEntity,responser, callback, null,cacheMode);

    }

    public <T extends AbstractResponser> Observable<T> getWithResponser(final IParamEntity paramEntity, final T responser,
                                                     NetworkCallback<T> callback, byte cacheMode){
        requestMethod = methodGet;

        return execute(paramEntity, responser, callback, null, cacheMode);

    }


    public <E> Observable<RspDefault<E>> post(final IParamEntity paramEntity, final RspDefault<E> responser,
                                                  NetworkCallback<RspDefault<E>> callback, byte cacheMode){
        requestMethod = methodPost;
        return execute(paramEntity,responser, callback,null,cacheMode);

    }

    /**
     * POST with an upload progress listener and a caller-chosen cache mode.
     */
    public <E> Observable<RspDefault<E>> postDefaultWithProgress(final IParamEntity paramEntity, final RspDefault<E> responser,
                                                  NetworkCallback<RspDefault<E>> callback, ProgressListener listener,byte cacheMode){
        requestMethod = methodPost;
        return execute(paramEntity,responser, callback,listener,cacheMode);

    }

    public <T extends AbstractResponser> Observable<T> postWithResponser(final IParamEntity paramEntity, final T responser,
                                                                     NetworkCallback<T> callback, byte cacheMode){
        requestMethod = methodPost;
        return execute(paramEntity, responser, callback, null, cacheMode);

    }

    /**
     * POST with a progress listener; cache mode is fixed at 0, so only the network is used and
     * nothing is saved to the cache.
     */
    public <T extends AbstractResponser> Observable<T> postWithProgress(final IParamEntity paramEntity, final T responser,
                                                                      NetworkCallback<T> callback, ProgressListener listener){
        requestMethod = methodPost;
        return execute(paramEntity,responser, callback,listener,(byte) 0);

    }

    /**
     * PUT with a progress listener; like postWithProgress it uses cache mode 0, so it is network
     * only.
     */
    public <T extends AbstractResponser> Observable<T> putWithProgress(final IParamEntity paramEntity, final T responser,
                                                                      NetworkCallback<T> callback, ProgressListener listener){
        requestMethod=methodPut;
        return execute(paramEntity,responser, callback,listener,(byte) 0);
    }

    /**
     * Builds a cold Observable, so nothing runs until it is subscribed. The same responser
     * instance is filled in place and emitted each time, so in cache mode 1 it can be delivered
     * once per source, with the later delivery overwriting the fields set by the earlier one.
     */
    public  <T extends AbstractResponser> Observable<T> execute(IParamEntity paramEntity, final T responser,
                                                    final NetworkCallback<T> callback, ProgressListener listener, byte cacheMode){
        //可以设定cacheTime，缓存超过时间就重新请求
        this.cacheMode = cacheMode;
        this.progressListener = listener;
        // The responser receives the parameter entity before any request runs.
        responser.setParamEntity(paramEntity);
       // Later steps run on the computation scheduler, so URL building and cache reads happen off
       // the subscribing thread.
       return  Observable.just(paramEntity)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, URLBuilder>() {
                    @Override
                    public URLBuilder call(IParamEntity paramEntity) {
                        return URLBuilderFactory.create(paramEntity);
                    }
                })
                .flatMap(new Func1<URLBuilder, Observable<T>>() {
                    @Override
                    public Observable<T> call(URLBuilder urlBuilder) {
                        // Exceptions thrown while building the request, such as an unknown request
                        // method, surface here and fall through to onErrorReturn.
                        return fetchWithCacheStrategy(urlBuilder, responser);
                    }
                })
                .onErrorReturn(new ThrowableFunc1<T>(){

                    // Turns any upstream error into a failed responser so subscribers receive
                    // onNext instead of onError. For example, an IllegalStateException with
                    // message x gives error code -1 and error text
                    // java.lang.IllegalStateException::x; a null message is joined as NULL.
                    @Override
                    public T fallback(Throwable throwable) {
            /*网络请求回调失败*/
            responser.errorMsg = throwable.getMessage();
            responser.setErrorCode(-1);
            responser.setErrorMsg(Joiner.on("::").useForNull("NULL").join(throwable.getClass().getName(),throwable.getMessage()));
            responser.setSuccess(false);

            // The progress listener learns of the failure with null as its first argument.
            if(progressListener != null)
                progressListener.onFailure(null,throwable);

            return (T) responser;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        // The callback runs on the Android main thread because of the observeOn
                        // just above.
                        handleResult(t);
                    }

                    // Without a callback the result only reaches subscribers. A success goes to
                    // onSuccess, and any failure, whether canceled or not, goes to onError with
                    // the responser's error code and errorMsg field.
                    public void handleResult(T responser) {
                        if (callback == null) {
                            return;
                        }
                        if (responser.isSuccess()) {
                            callback.onSuccess(responser);
                        } else {
                            if (!responser.isCanceled()) {
                                callback.onError(responser.getErrorCode(), responser.errorMsg);
                            } else {
                                callback.onError(responser.getErrorCode(), responser.errorMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Chooses how cache and network results are combined, based on cacheMode. Example for mode 2:
     * a failed network result is mapped, fails isResultReady, and the cached entry is tried next.
     * If neither result qualifies, first() signals NoSuchElementException, which execute turns
     * into a failed responser.
     */
    private  <T extends AbstractResponser> Observable<T> fetchWithCacheStrategy(final URLBuilder urlBuilder, T normalResponser) {
        if (1 == cacheMode) {
            // Mode 1: both sources are subscribed together and every item they emit is mapped, so
            // the responser can be emitted twice, in arrival order.
            return Observable.merge(loadCache(urlBuilder), requestNetwork(urlBuilder))
                    .compose(responseTransformer(normalResponser, urlBuilder));
        } else if (2 == cacheMode) {
            // Mode 2: concat subscribes to the cache only after the network source completes, and
            // first() stops at the earliest item that qualifies.
            return Observable.concat(requestNetwork(urlBuilder), loadCache(urlBuilder))
                    .compose(responseTransformer(normalResponser, urlBuilder))
                    .first(new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return isResultReady(t);
                        }

                        public Boolean isResultReady(T t) {
                            // applyEntity marks a successfully mapped cache hit as canceled, so a
                            // canceled result here means the data came from the cache.
                            return t.isSuccess() || t.isCanceled();
                        }
                    });
        } else if (3 == cacheMode) {
            // Mode 3: a cache entry younger than the URL's cache timeout wins; otherwise the
            // network result is used. loadCache emits nothing for a missing or empty entry, so the
            // network decides in that case.
            return Observable.concat(loadCache(urlBuilder), requestNetwork(urlBuilder))
                    .takeFirst(new Func1<NetWorkResultEntity, Boolean>() {
                        @Override
                        public Boolean call(NetWorkResultEntity netWorkResultEntity) {
                            return isCacheValid(netWorkResultEntity);
                        }

                        public Boolean isCacheValid(NetWorkResultEntity netWorkResultEntity) {
                            if (netWorkResultEntity != null && !netWorkResultEntity.fromCache) {
                                return true;
                            }
                            if (netWorkResultEntity == null || StringUtils.isEmpty(netWorkResultEntity.resultJson)) {
                                return false;
                            }

                            // A network result always passes, even a failure or an empty body.
                            // Example: cached at 1000, now 4000,
                            // timeout 5000: the age of 3000 is under 5000, so the cache is used.
                            return (System.currentTimeMillis() - netWorkResultEntity.timestamp) < urlBuilder.getCacheTimeout();
                        }
                    })
                    .compose(responseTransformer(normalResponser, urlBuilder));
        } else {
            // Mode 0 and any unlisted value use the network only.
            return requestNetwork(urlBuilder).compose(responseTransformer(normalResponser, urlBuilder));
        }
    }

    /**
     * Maps each raw entity onto the one responser passed in rather than onto a new object, so
     * every emission of the resulting stream is that same instance.
     */
    private <T extends AbstractResponser> Observable.Transformer<NetWorkResultEntity, T> responseTransformer(final T responser, final URLBuilder urlBuilder) {
        return new Observable.Transformer<NetWorkResultEntity, T>() {
            @Override
            public Observable<T> call(Observable<NetWorkResultEntity> netWorkResultEntityObservable) {
                return netWorkResultEntityObservable
                        .map(new Func1<NetWorkResultEntity, T>() {
                            @Override
                            public T call(NetWorkResultEntity netWorkResultEntity) {
                                return applyEntity(netWorkResultEntity);
                            }

                            public T applyEntity(NetWorkResultEntity netWorkResultEntity) {
                                T t = responser;
                                // A failed entity only sets success and the message; the body, the
                                // canceled flag and the headers keep whatever they held before.
                                if (!netWorkResultEntity.success) {
                                    t.success = (false);
                                    t.errorMsg = (netWorkResultEntity.errorMessage);
                                } else {
                                    t.handleBody(netWorkResultEntity.resultJson);
                                    // The canceled flag records whether the body came from the
                                    // cache.
                                    t.setCanceled(netWorkResultEntity.fromCache);
                                    t.setHeaders(netWorkResultEntity.headers);
                                }
                                // Only fresh network bodies that the responser reports as
                                // successful after handleBody are written back, and never in mode
                                // 0, so a cache hit does not rewrite the stored entry.
                                if (!netWorkResultEntity.fromCache && t.isSuccess() && HttpWorker.this.cacheMode != 0) {
                                    HttpWorker.this.saveCache(t, urlBuilder, netWorkResultEntity.resultJson);
                                }
                                return t;
                            }
                        });
            }

        };
    }

    /**
     * Builds the OkHttp request from the URLBuilder and the current requestMethod; each branch
     * that returns re-observes the result on the computation scheduler.
     */
    private <T extends AbstractResponser> Observable<NetWorkResultEntity> requestNetwork(final URLBuilder urlBuilder) {
        if (requestMethod == methodGet) {
            // GET puts both the common and the request params into the query string, and
            // urlEncryption is then applied to the full URL.
            return OkHttpWorker.get(urlBuilder.urlEncryption(URLBuilderHelper.create().buildUrl(urlBuilder.getUrl(),
                    urlBuilder.getCommonParams(), urlBuilder.getParams())), urlBuilder.getHeaderMap(), urlBuilder.isReTry())
                    .observeOn(Schedulers.computation());
        }

        // For POST and PUT, reqType picks the body encoding: 0 is JSON with the text media type, 1
        // is JSON with the JSON media type, 2 is a multipart form, 3 is a single file, 4 is raw
        // bytes, 5 is a single value as JSON and 6 is a plain string. Any other value leaves the
        // body null.
        RequestBody requestBody = null;
        if (1 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toJsonBodyAltType(urlBuilder.getParams());
        } else if (urlBuilder.getReqType() == 0) {
            requestBody = MapParamsConverter.toJsonBody(urlBuilder.getParams());
        } else if (2 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toMultipartBody(urlBuilder.getParams());
        } else if (3 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toFileBody(urlBuilder.getParams());
        } else if (4 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toByteArrayBody(urlBuilder.getParams());
        } else if (6 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toStringBody(urlBuilder.getParams());
        } else if (5 == urlBuilder.getReqType()) {
            requestBody = MapParamsConverter.toJsonArrayBody(urlBuilder.getParams());
        }
        // The wrap happens after the body is built, so the listener follows whichever encoding was
        // chosen.
        if (progressListener != null) {
            requestBody = ProgressHelper.wrap(requestBody, progressListener);
        }

        if(methodPost == requestMethod) {      //post请求
            Log.d(TAG, "call: body" + requestBody.toString());
            // POST and PUT URLs carry only the common params; the request params travel in the
            // body.
            return OkHttpWorker.post(urlBuilder.urlEncryption(URLBuilderHelper.create().buildUrl(urlBuilder.getUrl(),
                    urlBuilder.getCommonParams())), requestBody, urlBuilder.getHeaderMap(), urlBuilder.isReTry())
                    .observeOn(Schedulers.computation());
        }

        if(methodPut == requestMethod){
            Log.d(TAG, "call: body" + requestBody.toString());
            return OkHttpWorker.put(urlBuilder.urlEncryption(URLBuilderHelper.create().buildUrl(urlBuilder.getUrl(),
                    urlBuilder.getCommonParams())),requestBody,urlBuilder.getHeaderMap(), urlBuilder.isReTry())
                    .observeOn(Schedulers.computation());
        }
        // Reached only for a method value other than the three constants; because it is thrown
        // inside flatMap, it becomes a failed responser through onErrorReturn.
        throw new IllegalArgumentException("不能识别的请求类型");
    }

    /**
     * Stores the response text under the URL's cache key. Empty text is skipped, and a failing
     * cache write is logged instead of failing the request.
     */
    private <T extends AbstractResponser> void saveCache(T responser, URLBuilder urlBuilder, String cacheValue) {
        if (!TextUtils.isEmpty(cacheValue)) {
            try {
                if (responser.isSuccess()) {
                    HttpCache.put(urlBuilder.getCacheKey(), cacheValue);
                }
            } catch (Exception e) {
                Log.e(TAG, "saveCache: " + e.getMessage());
            }

        }
    }

    /**
     * Reads the cache lazily on subscription and emits nothing when the entry is missing or its
     * body is empty, so concat moves on to the next source.
     */
    private Observable<NetWorkResultEntity> loadCache(final URLBuilder urlBuilder) {
        return Observable
                .fromCallable(new Callable<NetWorkResultEntity>() {
                    @Override
                    public NetWorkResultEntity call() throws Exception {

                        return loadEntry();
                    }


                    public NetWorkResultEntity loadEntry() {
                        String resultStr = urlBuilder.getCacheKey();

                        return readCache(resultStr);
                    }
                })
                .filter(new Func1<NetWorkResultEntity, Boolean>() {
                    @Override
                    public Boolean call(NetWorkResultEntity netWorkResultEntity) {
                        return isNonEmpty(netWorkResultEntity);
                    }

                    public Boolean isNonEmpty(NetWorkResultEntity netWorkResultEntity) {
                        return netWorkResultEntity != null && !TextUtils.isEmpty(netWorkResultEntity.resultJson);
                    }
                });
    }

    /**
     * The argument is the cache key. The stored string is parsed as the time and resultJsonStr
     * wrapper; a missing or unparseable entry yields an empty body stamped with the current time,
     * which loadCache then drops.
     */
    private NetWorkResultEntity readCache(String cacheValue) {
        String str = HttpCache.get(cacheValue);
        NetWorkResultEntity  netWorkResultEntity = NetWorkResultHelper.parse(str);
        netWorkResultEntity.fromCache = (true);
        return netWorkResultEntity;
    }


    /**
     * Empties the whole static HttpCache, not only the entries written through this worker.
     */
    public void clearCache() {
        HttpCache.clear();
    }

    /*下载*/
    public Call newCall(String url, String checksum, ProgressListener callback){
        // Downloads go straight to OkHttpWorker and bypass the Rx pipeline, the cache and
        // NetworkCallback; the returned OkHttp Call can be cancelled.
        return OkHttpWorker.download(url,checksum,callback);
    }

}
