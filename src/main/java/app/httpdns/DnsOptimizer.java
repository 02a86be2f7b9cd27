/*
 * Picks one preferred IP per hostname by pinging the candidate addresses from the configuration
 * and stores it in ipCache, which HttpDnsResolver reads on every lookup. update takes the rtt
 * margin from the config and runs optimizeIps. optimizeIps pings the addresses one after another,
 * blocking until done, and reports each result and the end of the pass to an optional
 * PingListener.
 */
package app.httpdns;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.ikdnsoptimize.core.DnsConfigInfo;
import com.quavatro.cyvozo.ikdnsoptimize.core.DnsNameIpsInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HttpDns 优化类
 */

public class DnsOptimizer {

    /**
     * Milliseconds a cached IP may trail the fastest one before it is replaced; set from
     * httpdns_buffer only when positive.
     */
    public volatile int rttBuffer = 2;     //rtt缓冲区
    public static DnsOptimizer INSTANCE = new DnsOptimizer();
    /**
     * Hostname to chosen IP; a concurrent map because resolver lookups read it while optimizeIps
     * writes it from the fetch callback.
     */
    public Map<String, String> ipCache = new ConcurrentHashMap<>();
    public PingListener pingListener;

    public static DnsOptimizer getInstance() {
        return INSTANCE;
    }

    public @NonNull
    Map<String, String> getIpCache() {
        return ipCache;
    }

    public final boolean hasValidIps(@Nullable DnsNameIpsInfo dnsNameIpsInfo) {
        return dnsNameIpsInfo != null &&
                !TextUtils.isEmpty(dnsNameIpsInfo.hostname) &&
                dnsNameIpsInfo.ip != null &&
                dnsNameIpsInfo.ip.size() > 0;
    }


    public void update(@NonNull DnsConfigInfo config) {
        // An empty or missing hostname list leaves both the margin and the cache unchanged.
        if (config.httpdns_hostnames != null && config.httpdns_hostnames.size() > 0) {
            if (config.httpdns_buffer > 0) {
                rttBuffer = config.httpdns_buffer;
            }
            optimizeIps(config.httpdns_hostnames);
        }
    }

    public final void optimizeIps(ArrayList<DnsNameIpsInfo> domainIps) {
        for (DnsNameIpsInfo domainIp : domainIps) {
            if (!hasValidIps(domainIp)) continue;
            int smallerRtt = Integer.MAX_VALUE;

            int lastIpRtt = -1;
            String hostname = domainIp.hostname;
            String lastIp = null;
            int rtt = 0;
            int size = domainIp.ip.size();
            for (int j = 0; j < size; j++) {
                String ip = domainIp.ip.get(j);
                if (TextUtils.isEmpty(ip)) continue;
                rtt = Pinger.pingTime(ip);

                if (pingListener != null)
                    pingListener.onPingResult(hostname, ip, rtt);

                String msg = String.format(Locale.US, "ping host=%s, ip=%s, rtt=%s", hostname, ip, String.valueOf(rtt));
                // Only 1 to 299 ms counts as reachable; pingTime gives -1 on failure, and 300 or
                // more is treated as too slow.
                if (rtt > 0 && rtt < 300) {        // ping可达, 也滤过了ping失败的0和-1
                    //直接对比rtt值就可以认为最快的
                    if (rtt < smallerRtt) {
                        smallerRtt = rtt;
                        lastIp = ip;
                    }
                    //上一次的延时
                    if (TextUtils.equals(ip, ipCache.get(hostname))) {
                        lastIpRtt = rtt;
                    }
                }
            }
            if (TextUtils.isEmpty(lastIp)) continue;      // ping失败, 不更新

            // Switch when the cached IP is absent or did not answer, or trails the fastest by more
            // than rttBuffer: with buffer 2, cached 50 ms against fastest 47 ms gives 3 > 2 and
            // switches, while fastest 49 ms keeps the cached IP.
            if (lastIpRtt == -1 || lastIpRtt - smallerRtt > rttBuffer) {
                //更新
                ipCache.put(hostname, lastIp);
                String msg = String.format(Locale.US, "lastIp2Rtt=%s, optimizeIp=%s", String.valueOf(lastIpRtt), lastIp);
            }
        }
        // Fires once per pass, even when no host had valid IPs.
        if (pingListener != null) pingListener.onComplete();
    }

    public void setOnPingListener(PingListener pingListener) {
        this.pingListener = pingListener;
    }
}
