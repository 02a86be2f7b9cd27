/*
 * Holds the app's one tracker. init stores the host's config once, builds a Tracker that uploads
 * on a timer, and registers a lifecycle counter that tracks whether any activity is started.
 * sendTrackData hands events to that Tracker, or to the app's own tracker while init has not run.
 * The Tracker builds records through the suppliers below and posts batches through
 * UrlDataUploader, which reports back by running the success or failure callback.
 */
package com.quavatro.cyvozo.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.base.utils.zip.GZipUtils;
import com.pelvonia.amino.util.track.IKLib.JsonStream;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;
import com.quavatro.cyvozo.tracker.utils.TrackerLogger;
import com.quavatro.inke.base.track.DataUploader;
import com.quavatro.inke.base.track.DefaultTrackDataFactory;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.Tracker;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.functions.Func1;

/**
 * The tracker of the event classes annotated with @Track. Once init has given it a TrackerConfig,
 * events are batched and posted gzipped, one JSON line each, with the atoms of
 * TrackerAtomManager, to the config's upload URL. Before that, events go through the app's
 * {@link com.pelvonia.amino.util.track.Trackers}.
 */
public class Trackers implements ProguardKeep {

    /**
     * Used when the config's interval is 0 or less: 15 seconds, passed to Tracker as 15000
     * milliseconds.
     */
    private static final long DEFAULT_UPLOAD_SPAN_SECONDS = 15;
    /**
     * Content type of the upload. The gzip step is announced separately with the Content-Encoding
     * header.
     */
    private static final MediaType GZIP_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Trackers sInstance = new Trackers();

    /**
     * Written once in init under the lock and read without it by senders and the uploader, hence
     * volatile.
     */
    private volatile TrackerConfig trackerConfig;
    private volatile Tracker tracker;
    /**
     * Changed only inside blocks synchronized on this instance, in ForegroundCounter.
     */
    private int foregroundCount;
    private boolean isBackground = true;

    private Trackers() {
    }

    public static Trackers getInstance() {
        return sInstance;
    }

    public TrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public synchronized void init(Context context, TrackerConfig config) {
        // Only the first call takes effect. A later call returns at once, even with another
        // config.
        if (trackerConfig != null) {
            return;
        }
        // Set before the Tracker exists, so the suppliers, which read trackerConfig, never run
        // before it is set.
        trackerConfig = config;
        Tracker.setContext(context.getApplicationContext());
        TrackerAtomManager.getInstance().init(context.getApplicationContext());
        // For example, an interval of 30 gives 30 seconds, and 0 or -5 gives the 15-second
        // default.
        long span = config.getRetryInterval() > 0 ? config.getRetryInterval() : DEFAULT_UPLOAD_SPAN_SECONDS;
        tracker = new Tracker(TimeUnit.SECONDS.toMillis(span), new UrlDataUploader(),
                new DefaultTrackDataFactory(pathSupplier, uidSupplier, logIdSupplier, chkSupplier));
        // The lifecycle counter is registered only when the application context is an Application.
        // Otherwise isBackground stays true.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ForegroundCounter());
        }
        TrackerLogger.i("Trackers init, upload to " + config.getUploadUrl());
    }

    public void sendTrackData(Object trackData) {
        Tracker current = tracker;
        if (current == null) {
            com.pelvonia.amino.util.track.Trackers.sendTrackData(trackData);
            return;
        }
        try {
            // Any error thrown while sending is logged and dropped, so callers never see it.
            current.sendTrackData(trackData);
        } catch (Throwable throwable) {
            TrackerLogger.e("sendTrackData failed: " + throwable);
        }
    }

    /**
     * These suppliers read the config each time they are asked, so they give whatever the config
     * returns at that moment.
     */
    private final Supplier<String> pathSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return trackerConfig.getMdPath();
        }
    };

    private final Supplier<Integer> uidSupplier = new Supplier<Integer>() {
        @Override
        public Integer get() {
            try {
                // A uid that is not a number, such as "" or null, gives 0.
                return Integer.parseInt(trackerConfig.getUid());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    };

    private final Supplier<String> logIdSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return trackerConfig.getBiz();
        }
    };

    private final Func1<TrackData, String> chkSupplier = new Func1<TrackData, String>() {
        @Override
        public String call(TrackData trackData) {
            // The check value is TrackerMd5Utils's encoding of the bytes of when + userId +
            // session, taken in the platform's default charset.
            return TrackerMd5Utils.encode((trackData.when + trackData.userId + trackData.session).getBytes());
        }
    };

    /**
     * Posts a batch to the config's upload URL; the atoms go as a JSON header line.
     */
    private class UrlDataUploader implements DataUploader {

        @Override
        public void upload(List<TrackData> dataList, final Runnable onSuccess, final Runnable onFail) {
            TrackerConfig config = trackerConfig;
            // A host without its own client gets a new OkHttpClient for each batch.
            OkHttpClient client = config.getOkHttpClient() != null ? config.getOkHttpClient() : new OkHttpClient();
            byte[] body;
            try {
                String atoms = Jsons.toJson(TrackerAtomManager.getInstance().getAtomMap());
                // The body is the atoms as one JSON line, then a newline, then the batch as stream
                // JSON, all gzipped together.
                body = GZipUtils.gzip((atoms + "\n" + JsonStream.toStreamJson(dataList)).getBytes());
            } catch (Exception e) {
                TrackerLogger.e("encode failed: " + e);
                onFail.run();
                return;
            }
            // The Content-Encoding gzip header tells the server to unpack the body before reading
            // it as JSON.
            Request request = new Request.Builder()
                    .url(config.getUploadUrl())
                    .header("Content-Encoding", "gzip")
                    .post(RequestBody.create(GZIP_JSON, body))
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TrackerLogger.e("upload failed: " + e);
                    onFail.run();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The status is read before the response is closed, and only a 2xx answer
                    // counts as success.
                    boolean ok = response.isSuccessful();
                    response.close();
                    if (ok) {
                        onSuccess.run();
                    } else {
                        onFail.run();
                    }
                }
            });
        }
    }

    /**
     * Counts started activities; the app is in the background when none is started.
     */
    private class ForegroundCounter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (Trackers.this) {
                foregroundCount++;
                isBackground = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (Trackers.this) {
                // Clamped at 0, so a stop without a matching start cannot make the count negative.
                foregroundCount = Math.max(0, foregroundCount - 1);
                isBackground = foregroundCount == 0;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
