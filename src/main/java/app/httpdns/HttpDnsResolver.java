/*
 * Answers OkHttp lookups with the single IP that DnsOptimizer cached for the hostname when both
 * fetcher flags are on, and with the system resolver otherwise.
 */
package app.httpdns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * httpdns解析类
 */

public class HttpDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Map<String, String> ipCache = DnsOptimizer.getInstance().getIpCache();

        DnsConfigFetcher configFetcher = DnsConfigFetcher.getInstance();
        // Turning off either flag also empties the cache, so after re-enabling, lookups use system
        // DNS until the next optimize pass fills it.
        if (!configFetcher.isHttpdnsEnabled() || !configFetcher.isEnabled()) {
            ipCache.clear();
            return SYSTEM.lookup(hostname);
        }
        String optimizeIp = ipCache.get(hostname);
        List<InetAddress> result;
        if (!TextUtils.isEmpty(optimizeIp)) {
            result = Collections.singletonList(InetAddress.getByName(optimizeIp));
        } else {
            result = SYSTEM.lookup(hostname);
        }
        return result;
    }
}
