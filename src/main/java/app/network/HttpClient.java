package app.network;

import android.content.Context;

import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

import app.network.http.HttpCallback;
import rx.Observable;

/**
 * Sends a request described by an annotated param entity through HttpWorker and parses the answer
 * into the given responser. get, request and the send forms are GET requests; post is a POST.
 * Retrying is the endpoint annotation's isRetry. cache is HttpWorker's cache mode.
 */
public final class HttpClient {

    private static volatile HttpClient instance;

    private final Context context;

    private HttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    public static HttpClient with(Context context) {
        return getInstance(context);
    }

    public Context getApplicationContext() {
        return context;
    }

    public <T extends AbstractResponser> Observable<T> get(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return HttpWorker.getInstace(context).get(param, responser, callback, cache);
    }

    public <T extends AbstractResponser> Observable<T> post(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return HttpWorker.getInstace(context).post(param, responser, callback, cache);
    }

    public <T extends AbstractResponser> Observable<T> request(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return get(param, responser, callback, cache);
    }

    public <T extends AbstractResponser> Observable<T> send(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return get(param, responser, callback, cache);
    }

    public <T extends AbstractResponser> Observable<T> sendList(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return get(param, responser, callback, cache);
    }

    public <T extends AbstractResponser> Observable<T> sendWithRetry(IParamEntity param, T responser, HttpCallback<T> callback, byte cache) {
        return get(param, responser, callback, cache);
    }
}
