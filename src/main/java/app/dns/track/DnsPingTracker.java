/*
 * Creates the DNS-backed client through DnsClientFactory and also installs a ping listener on the
 * DnsOptimizer singleton. Each ping result is buffered as a TrackPingResult.Info. When the
 * optimizer signals completion, the buffered entries are copied into one TrackPingResult and sent
 * through Trackers under "ping_result" and "quality". The buffer is then emptied for the next
 * round.
 */
package app.dns.track;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.ikdnsoptimize.adapter.track.TrackPingResult;
import com.quavatro.cyvozo.tracker.Trackers;

import app.dns.DnsClientFactory;
import app.httpdns.DnsOptimizer;
import app.httpdns.PingListener;
import app.httpdns.UrlProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * 基于 {@link DnsClientFactory}，增加对 {@link DnsOptimizer} 的数据统计支持
 */
public class DnsPingTracker
{
    public static OkHttpClient createTrackedClient(@NonNull Application application,
                                                   @NonNull OkHttpClient.Builder builder,
                                                   @NonNull UrlProvider urlProvider)
    {
        OkHttpClient result = DnsClientFactory.createClient(application,
                                                            builder,
                                                            urlProvider);
        // A new listener with its own empty buffer is created on each call to this method.
        DnsOptimizer.getInstance().setOnPingListener(new PingListener()
        {
            // Copy-on-write, so the addAll in onComplete iterates a snapshot even if results keep
            // arriving.
            public List<TrackPingResult.Info> infos = new CopyOnWriteArrayList<>();

            @Override
            public void onPingResult(String serverAddress,
                                     String domain,
                                     int responseTime)
            {
                // The response time is stored as text, e.g. 120 becomes "120".
                infos.add(new TrackPingResult.Info(serverAddress,
                                                   domain,
                                                   String.valueOf(responseTime)));
            }

            @Override
            public void onComplete()
            {
                TrackPingResult result = new TrackPingResult();
                // Copying into the report before clearing keeps the sent data independent of the
                // buffer.
                result.infos.addAll(infos);
                Trackers.getInstance().sendTrackData(result,
                                                     "ping_result",
                                                     "quality",
                                                     false);
                // Emptied after sending so the next round reports only its own results.
                infos.clear();
            }
        });
        return result;
    }
}
