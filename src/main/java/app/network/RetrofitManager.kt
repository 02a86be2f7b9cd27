package app.network

import app.network.url.UrlDomainResolver
import retrofit2.Retrofit
import java.util.HashMap

/**
 * Retrofit management.
 *
 * - Singleton held by [InstanceHolder], reached through [getInstance]
 * - Retrofit instance caching (one per base-URL)
 * - [setClientFactory] allows a custom OkHttpClient
 * - [ApiUrl] annotation on the service gives its base URL
 *
 * Usage:
 * ```
 * // simplest
 * val service = RetrofitManager.getInstance().createService(MyApiService::class.java)
 *
 * // with custom base url
 * val service = RetrofitManager.getInstance().createService("https://api.example.com/", X::class.java)
 *
 * // configure custom client factory
 * RetrofitManager.getInstance().setClientFactory(MyClientFactory())
 * ```
 */
class RetrofitManager private constructor() {

    /**
     * Read only when the Retrofit builder is first created. A factory set after that point does
     * not reach later services.
     */
    private var clientFactory: OkHttpClientFactory = DefaultClientFactory()

    /**
     * Keyed by the final base URL, after ApiUrl resolution, so each distinct URL is built once.
     */
    private val serviceCache = HashMap<String, Retrofit>()
    private var retrofitBuilder: Retrofit.Builder? = null

    companion object {
        /**
         * The instance is created once, on first call, when InstanceHolder is initialised.
         */
        fun getInstance(): RetrofitManager = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = RetrofitManager()
    }

    fun createRetrofitBuilder(): Retrofit.Builder {
        val client = clientFactory.createClient()
        return Retrofit.Builder().apply {
            addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            client(client)
        }
    }

    @Synchronized
    fun getRetrofit(url: String): Retrofit {
        // The builder, and so its OkHttp client, is created once and then reused for every base
        // URL.
        if (retrofitBuilder == null) retrofitBuilder = createRetrofitBuilder()
        return retrofitBuilder!!.baseUrl(url).build()
    }

    fun <T> createService(clazz: Class<T>): T = createService(null, clazz)

    fun <T> createService(apiUrl: String?, clazz: Class<T>): T {
        var url = apiUrl
        val anno = clazz.getAnnotation(ApiUrl::class.java)
        // An ApiUrl annotation always overrides the apiUrl argument.
        if (anno != null) url = resolveUrl(anno.value)
        // A null or empty URL throws IllegalArgumentException before any Retrofit instance is
        // built.
        if (url == null || url.isEmpty()) {
            throw IllegalArgumentException("url and service ApiUrl annotation both empty!!")
        }
        @Suppress("UNCHECKED_CAST")
        return retrofitFor(url).create(clazz) as T
    }

    /** Resolves [url] through [UrlDomainResolver]. */
    fun resolveUrl(url: String): String = UrlDomainResolver.replaceDomain(url)

    /**
     * Returns a cached [Retrofit] for the given URL,
     * creating one if absent.
     */
    @Synchronized
    fun retrofitFor(url: String): Retrofit {
        var s = serviceCache[url]
        if (s == null) {
            s = getRetrofit(url)
            serviceCache[url] = s
        }
        return s
    }

    fun setClientFactory(factory: OkHttpClientFactory) {
        clientFactory = factory
    }
}
