/*
 * Builds OkHttp clients that share one SSL setup, a dispatcher on the IO thread pool, and 10 s
 * connect and 20 s read and write timeouts. buildDefaultClient also adds request, logging and
 * quality-monitor interceptors and an event listener, then passes the builder to
 * DnsOptimizeAdapter along with a provider of the DNS config URL. buildClient adds only what the
 * caller's block sets. getClient and getDnsClient each build one of these lazily and keep it in a
 * volatile field, so every caller shares a single instance.
 */
package app.core

import app.connection2.ConnectionInitializer
import app.base.AppContext
import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import app.dns.track.DnsOptimizeAdapter
import app.httpdns.UrlProvider
import app.network.RequestInterceptor
import app.network.ssl.SSLFactory
import app.network.track.NetworkEventListener
import app.network.url.UrlDomainResolver
import com.galleza.common.okhttplog.IkOkHttpLogInterceptor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Centralized HttpClient builders.
 * Caches the default client and a plain client, each built once.
 */
object HttpClients {

    @Volatile private var cachedClient: OkHttpClient? = null
    @Volatile private var cachedDnsClient: OkHttpClient? = null

    fun buildDefaultClient(): OkHttpClient {
        val httpLog = IkOkHttpLogInterceptor(QuietHttpLogger)
        // Level NONE together with QuietHttpLogger, which discards every message, means this
        // interceptor writes no log output.
        httpLog.setLevel(IkOkHttpLogInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
            .sslSocketFactory(SSLFactory.sslContext.socketFactory, SSLFactory.trustManager)
            .hostnameVerifier(SSLFactory.hostnameVerifier)
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(httpLog)
            .addInterceptor(OkHttpQualityHolder.getMonitor())
            .eventListenerFactory(NetworkEventListener.FACTORY)
        // The returned client comes from DnsOptimizeAdapter, which gets the configured builder and
        // DnsConfigUrlProvider rather than a finished client.
        return DnsOptimizeAdapter.build(AppContext.getApplication(), builder, DnsConfigUrlProvider)
    }

    fun buildClient(block: ((OkHttpClient.Builder) -> OkHttpClient.Builder)? = null): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .sslSocketFactory(SSLFactory.sslContext.socketFactory, SSLFactory.trustManager)
            .hostnameVerifier(SSLFactory.hostnameVerifier)
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
        // The block's return value is not used, so the block must change the builder in place; {
        // it.readTimeout(5, TimeUnit.SECONDS) } works because OkHttp builder methods mutate and
        // return the same builder.
        block?.invoke(builder)
        return builder.build()
    }

    fun getClient(): OkHttpClient {
        var client = cachedClient
        if (client == null) {
            // The second read inside the lock stops two threads that both saw null from each
            // building and storing a client.
            synchronized(this) {
                client = cachedClient
                if (client == null) {
                    client = buildDefaultClient()
                    cachedClient = client
                }
            }
        }
        return client!!
    }

    fun getDnsConfigUrl(): String {
        // Reads the session id from ConnectionInitializer on every call, so each request for the
        // URL carries the current session.
        return UrlDomainResolver.replaceDomain("Serviceik/time/getconfig") +
            "?session=" + ConnectionInitializer.getInstance().sessionId
    }

    fun buildConfigUrl(): String {
        return UrlDomainResolver.replaceDomain("Serviceik/time/getconfig")
    }

    fun getDnsClient(): OkHttpClient {
        var client = cachedDnsClient
        if (client == null) {
            synchronized(this) {
                client = cachedDnsClient
                if (client == null) {
                    client = buildClient()
                    cachedDnsClient = client
                }
            }
        }
        return client!!
    }

    private object DnsConfigUrlProvider : UrlProvider {
        override fun get(): String = getDnsConfigUrl()
    }

    private object QuietHttpLogger : IkOkHttpLogInterceptor.Logger {
        override fun log(message: String) { }
    }
}
