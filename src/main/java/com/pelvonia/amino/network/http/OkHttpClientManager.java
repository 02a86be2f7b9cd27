/*
 * Holds one process-wide OkHttpClient, handed out by getClient. The first getClient call with no
 * client stored takes it from clientSupplier, which memoizes one built client behind a
 * synchronized supplier, so later calls and any direct use of clientSupplier see that same
 * instance. setClient stores a caller's client under the same lock; from then on getClient returns
 * that client and the supplier is not consulted. The built client uses the shared SSL context and
 * hostname verifier, a dispatcher on the shared executor, the timeouts below and a network logging
 * interceptor.
 */
package com.pelvonia.amino.network.http;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.pelvonia.amino.star.data.remote.interceptor.SSLFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientManager {
    /**
     * Timeouts in milliseconds, since the builder pairs them with TimeUnit.MILLISECONDS: 10 s to
     * connect, 20 s for each read or write.
     */
    public static final int connectTimeout = 10000;
    public static final int readTimeout = 20000;
    public static final int writeTimeout = 20000;
    public static final Supplier<OkHttpClient>
            clientSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(
            new Supplier<OkHttpClient>() {
                @Override
                public OkHttpClient get() {
                    return createClient();
                }

                public OkHttpClient createClient(){
                    // memoize runs this only once, so the timeouts and the logging level are fixed
                    // when the client is first built.
                    return new OkHttpClient.Builder()
                            .sslSocketFactory(SSLFactory.sslContext.getSocketFactory())
                            .hostnameVerifier(SSLFactory.hostnameVerifier)
                            .dispatcher(new Dispatcher(ThreadPools.executor.get()))
                            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                            .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(logLevel()))
                            .build();
                }

            }));
    private static OkHttpClient client;
    private static final Object lock = new Object();

    /**
     * 使用自定义OkHttpClient对象
     */
    public static void setClient(@NonNull OkHttpClient client) {
        synchronized (lock) {
            OkHttpClientManager.client = client;
        }
    }

    /**
     * BODY logs full headers and bodies in debug builds, and NONE logs nothing elsewhere; it is
     * read only when the client is built.
     */
    private static HttpLoggingInterceptor.Level logLevel() {
        if (GlobalContext.isDebug()) {
            return HttpLoggingInterceptor.Level.BODY;
        } else {
            return HttpLoggingInterceptor.Level.NONE;
        }
    }

    /**
     * 获取全局共享的OkHttpClient对象
     */
    @NonNull
    public static OkHttpClient getClient() {
        synchronized (lock) {
            // Null here means neither setClient nor an earlier getClient has stored a client yet.
            if (client == null) {
                return client = clientSupplier.get();
            }
            return client;
        }
    }
}
