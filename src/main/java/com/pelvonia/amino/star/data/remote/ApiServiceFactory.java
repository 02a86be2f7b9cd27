/*
 * Builds Retrofit service implementations on an OkHttpClient that has a custom SSL socket factory,
 * a DNS that can pin the API host to an IP, a dispatcher on the shared computation pool, redirects
 * turned off, and three network interceptors. When another host is configured, an application
 * interceptor sends every request there. Each public create call builds a new client and stores
 * it, and getOkHttpClient hands out the stored client.
 */
package com.pelvonia.amino.star.data.remote;

import com.pelvonia.amino.base.utils.concurrent.ThreadPools;
import com.pelvonia.amino.serviceinfo.ApiUrlHelper;
import com.pelvonia.amino.star.data.remote.interceptor.HttpNetParamsInterceptor;
import com.pelvonia.amino.star.data.remote.interceptor.RetryIntercepter;
import com.pelvonia.amino.star.data.remote.interceptor.SSEncryptorInterceptor;
import com.pelvonia.amino.star.data.remote.interceptor.SSLFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {

    private static final int CONNECT_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 30;
    private static final int WRITE_TIME_OUT = 30;

    /**
     * Holds the client from the most recent createApiServiceImpl call; it stays null until the
     * first one.
     */
    private static OkHttpClient mOkHttpClient;


    public static <T> T createApiServiceImpl(Class<T> inClass) {

        // A new client is built on every call and replaces the stored one, while services created
        // earlier keep the client they were built with.
        mOkHttpClient = buildOkHttpClient();
        return createApiServiceImpl(inClass, getBaseUrl(), mOkHttpClient);
    }

    private static OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(SSLFactory.sslContext.getSocketFactory())
                .dns(IPDirectDns.getInstance())
                .dispatcher(new Dispatcher(ThreadPools.COMPUTATION_THREAD_POOL.get()))
                .writeTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS).followRedirects(false);
        // Network interceptors run in the order they are added, each seeing the request as the one
        // before left it, and only for requests that reach the network.
        builder.addNetworkInterceptor(new HttpNetParamsInterceptor());
        builder.addNetworkInterceptor(new SSEncryptorInterceptor());
        builder.addNetworkInterceptor(new RetryIntercepter());
        // A call that names its own full address (log upload, upload token) goes to the stand-in
        // back end too when one is set.
        final HttpUrl standIn = ApiUrlHelper.INSTANCE.getStandInHost() == null ? null : HttpUrl.parse(ApiUrlHelper.INSTANCE.getStandInHost());
        if (standIn != null) {
            // Added with addInterceptor, so it runs before DNS and the network interceptors. It
            // replaces only scheme, host and port, so an https request on port 443 goes to the
            // configured scheme and port with its path and query kept.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme(standIn.scheme()).host(standIn.host()).port(standIn.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }

        return builder.build();
    }

    private static <T> T createApiServiceImpl(Class<T> inClass, String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(inClass);
    }

    private static String getBaseUrl() {
        // Retrofit rejects a base URL whose path does not end in a slash, so the configured host
        // must meet that.
        return ApiUrlHelper.INSTANCE.getAppHost();
    }

    public static OkHttpClient getOkHttpClient() {
        // With no client built yet, a fresh client is returned but not stored, so each such call
        // builds another.
        if (mOkHttpClient == null) {
            return buildOkHttpClient();
        }
        return mOkHttpClient;
    }
}
