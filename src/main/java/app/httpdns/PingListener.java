/*
 * Receives each ping result from DnsOptimizer.optimizeIps and one call when a pass ends.
 */
package app.httpdns;

public interface PingListener {
    void onPingResult(String hostname, String ip, int delayTime);

    void onComplete();
}
