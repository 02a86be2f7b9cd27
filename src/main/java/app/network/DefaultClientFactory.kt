/*
 * RetrofitManager uses this factory until another is set. Each createClient call builds a new
 * client with SslConfig, a dispatcher on the IO pool, the net-params interceptor and a logging
 * interceptor.
 */
package app.network

import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import app.startup.ChannelManager
import com.pelvonia.amino.star.data.remote.interceptor.HttpNetParamsInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class DefaultClientFactory : OkHttpClientFactory {
    override fun createClient(): OkHttpClient {
        val httpLog = HttpLoggingInterceptor(SilentHttpLogger)
        // Uses BODY in test environments and BASIC otherwise; at either level the lines go to
        // SilentHttpLogger, which discards them.
        httpLog.setLevel(
            if (ChannelManager.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.BASIC
        )
        // Sets a 10 s limit on the whole call rather than on connecting, plus 20 s read and write
        // timeouts.
        return OkHttpClient.Builder()
            .sslSocketFactory(SslConfig.sslContext?.socketFactory, SslConfig.trustManager)
            .hostnameVerifier(SslConfig.hostnameVerifier)
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .addInterceptor(HttpNetParamsInterceptor())
            .addInterceptor(httpLog)
            .callTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .build()
    }

    object SilentHttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // no-op
        }
    }
}
