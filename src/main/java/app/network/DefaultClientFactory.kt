package app.network

import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import app.startup.ChannelManager
import com.galleza.common.okhttplog.IkOkHttpLogInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Used by RetrofitManager until setClientFactory replaces it.
 */
class DefaultClientFactory : OkHttpClientFactory {
    override fun createClient(): OkHttpClient {
        val httpLog = IkOkHttpLogInterceptor(SilentHttpLogger)
        // Full bodies only in the test environment, though SilentHttpLogger drops every line
        // either way.
        httpLog.setLevel(
            if (ChannelManager.isTestEnvironment()) IkOkHttpLogInterceptor.Level.BODY
            else IkOkHttpLogInterceptor.Level.BASIC
        )
        return OkHttpClient.Builder()
            .sslSocketFactory(SslConfig.sslContext?.socketFactory, SslConfig.trustManager)
            .hostnameVerifier(SslConfig.hostnameVerifier)
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .addInterceptor(RequestInterceptor())
            .addInterceptor(httpLog)
            .callTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Discards every message, so the log level has no visible output.
     */
    object SilentHttpLogger : IkOkHttpLogInterceptor.Logger {
        override fun log(message: String) {
            // no-op
        }
    }
}
