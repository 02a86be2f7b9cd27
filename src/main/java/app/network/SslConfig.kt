/*
 * Builds the TLS pieces that DefaultClientFactory uses. They are the platform default X509 trust
 * manager, an SSLContext for protocol "SSL" initialised with that manager, and a hostname verifier
 * that asks the platform default on each check.
 */
package app.network

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL / TLS configuration used by [DefaultClientFactory]:
 * an "SSL" context initialised with the platform's default trust manager,
 * and a hostname verifier that delegates to the platform default.
 */
object SslConfig {

    /** Platform default trust manager. */
    @JvmField
    val trustManager: X509TrustManager = defaultTrustManager()

    /**
     * Stays null if getInstance throws NoSuchAlgorithmException; a KeyManagementException from
     * init leaves it set but not initialised.
     */
    @JvmField
    var sslContext: SSLContext? = null

    /**
     * Runs after trustManager is assigned, because property initialisers and init blocks execute
     * in declaration order.
     */
    init {
        try {
            val instance = SSLContext.getInstance("SSL")
            sslContext = instance
            instance?.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
    }

    @JvmField
    val hostnameVerifier: HostnameVerifier = DefaultHostnameVerifier

    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // Takes the first X509TrustManager the factory offers; first throws NoSuchElementException
        // if there is none.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    private object DefaultHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
