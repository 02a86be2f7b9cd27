/*
 * Builds an OkHttpClient whose host lookups go through HttpDnsResolver. It then gives that same
 * client to the DnsConfigFetcher singleton along with the application and URL provider.
 */
package app.dns;

import android.app.Application;

import androidx.annotation.NonNull;

import app.httpdns.DnsConfigFetcher;
import app.httpdns.HttpDnsResolver;
import app.httpdns.UrlProvider;

import okhttp3.OkHttpClient;

public class DnsClientFactory
{
    public static OkHttpClient createClient(@NonNull Application application,
                                            @NonNull OkHttpClient.Builder builder,
                                            @NonNull UrlProvider urlProvider)
    {
        OkHttpClient result = builder.dns(new HttpDnsResolver())
                                     .build();

        // The fetcher is initialised on every call, and only after build, because it receives the
        // finished client.
        DnsConfigFetcher.getInstance().init(application,
                                            result,
                                            urlProvider);
        return result;
    }
}
