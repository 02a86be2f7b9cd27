/*
 * Mutable network settings with defaults: one retry, caching and retry on, logging off.
 */
package app.net.config;

public class NetConfig {

    public String url;

    public int connectTimeout = 30000;

    public int readTimeout = 8000;

    public int retryCount = 1;

    public boolean enableCache = true;

    public boolean enableRetry = true;

    public boolean enableLog = false;
}
