package app.network.url

import android.text.TextUtils
import com.galleza.common.network.domain.DomainManager
import app.startup.ChannelManager
import com.pelvonia.amino.serviceinfo.ApiUrlHelper

object UrlDomainResolver {

    fun resolve(url: String): String {
        // A bare URL key (a whole URL that the domain list names) becomes a path of its own on the
        // stand-in back end; a bare domain key passed to replaceDomain ("App") stays a host.
        ApiUrlHelper.standInHost?.let { if (!url.contains("/")) return "$it/$url" }
        // Without an available domain list, the literal "App" token is swapped for a fixed host
        // instead of a per-key lookup.
        return if (ApiUrlHelper.standInHost != null || DomainManager.getInstance().domainAvailable()) {
            replaceDomain(url)
        } else {
            url.replaceFirst("App", "https://service.host.example")
        }
    }

    // Replaces the leading domain key of the url with the domain configured for that key.
    fun replaceDomain(url: String): String {
        var urlAfterReplace = url
        // The key is everything before the first slash, so "App/log/upload" gives "App". A url
        // without a slash is used whole as the key.
        val key = firstPathSegment(urlAfterReplace)

        if (key == null) {
            return urlAfterReplace
        }

        // Every key resolves to the stand-in back end when it is set.
        ApiUrlHelper.standInHost?.let { return urlAfterReplace.replaceFirst(key, it) }

        if (ChannelManager.isTestEnvironment() && !TextUtils.isEmpty(urlAfterReplace)) {
            // In a test environment, matched paths skip the configured domain lookup entirely.
            rewriteForPath(key, urlAfterReplace)?.let { return it }
        }

        val domainForKey = DomainManager.getInstance().getDomainForKey(key)
        urlAfterReplace = urlAfterReplace.replaceFirst(key, domainForKey)
        return urlAfterReplace
    }

    fun rewriteForPath(key: String, url: String): String? = when {
        url.contains("Serviceik/time/getconfig") -> url.replaceFirst(key, "http://qa-api.host.example")
        url.contains("App/log/upload") -> url.replaceFirst(key, "https://service.host.example")
        else -> null
    }

    fun firstPathSegment(s: String?): String? {
        if (s != null && s.contains("/")) {
            val splits = s.split("/")
            return splits[0]
        }
        return s
    }
}
