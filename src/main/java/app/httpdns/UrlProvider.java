/*
 * Supplies the configuration URL that DnsConfigFetcher requests on every fetch.
 */
package app.httpdns;

import androidx.annotation.NonNull;

public interface UrlProvider {
    @NonNull
    String get();
}
