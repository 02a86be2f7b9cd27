/*
 * Turns each tracked event into a JSON body that carries the config's fields and the serialized
 * model, then either posts it at once through the shared OkHttp client or puts it in a bounded
 * static queue. A post that cannot be made, or that fails with an IO error or a non-success
 * status, puts its body back in the queue. Nothing resends by itself; sendFailedAutoTrackData
 * drains the queue and posts each body again. getAutoTrackConfig loads the pattern list on its own
 * and hands it to a listener. OkHttp runs its callbacks on its own threads, so every queue access
 * locks on the queue.
 */
package com.quavatro.cyvozo.autotrack.track;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.autotrack.AutoTrackConfig;
import com.quavatro.cyvozo.autotrack.AutoTrackConstants;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.cyvozo.autotrack.network.NetworkManager;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;
import com.quavatro.cyvozo.json.Jsons;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends auto-track events as JSON to AutoTrackConstants.AUTO_TRACK_UPLOAD_URL. Events that are
 * not sent at once, or whose upload fails, wait in a queue for sendFailedAutoTrackData.
 */
public class Trackers {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Cap of the waiting queue; the oldest events are dropped first.
     */
    private static final int MAX_PENDING = 500;

    /**
     * Holds finished JSON bodies, not models, so a resend posts exactly what was built when the
     * event happened.
     */
    private static final ArrayDeque<String> sPending = new ArrayDeque<>();
    private static volatile Context sContext;

    private Trackers() {
    }

    public interface AutoTrackConfigChangeListener {
        /**
         * The view and page patterns to upload, or null when none could be loaded.
         */
        void onConfigChange(List<String> result);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void sendAutoTrackData(Object trackModel, String action, String usage) {
        // Posts at once by default.
        sendAutoTrackData(trackModel, action, usage, true);
    }

    /**
     * realTime false queues the event for the next resend instead of posting it now.
     */
    public static void sendAutoTrackData(Object trackModel, String action, String usage, boolean realTime) {
        String body = buildBody(trackModel, action, usage);
        // A null body means encoding failed; the event is dropped and is not queued.
        if (body == null) {
            return;
        }
        if (realTime) {
            post(body);
        } else {
            addPending(body);
        }
    }

    /**
     * Posts every waiting event once; the ones that fail wait again.
     */
    public static void sendFailedAutoTrackData() {
        List<String> bodies;
        // The queue is copied and cleared under the lock, and posting happens afterwards outside
        // it; bodies that fail again are added by callbacks to the now empty queue, not to the
        // list being looped over.
        synchronized (sPending) {
            bodies = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (String body : bodies) {
            post(body);
        }
    }

    /**
     * Loads the JSON array of patterns from the config's configUrl.
     */
    public static void getAutoTrackConfig(final AutoTrackConfigChangeListener listener) {
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        OkHttpClient client = NetworkManager.getInstance().getClient();
        // In these cases the listener is called on the caller's thread before this method returns;
        // otherwise it is called later on an OkHttp callback thread.
        if (config == null || TextUtils.isEmpty(config.configUrl) || client == null) {
            listener.onConfigChange(null);
            return;
        }
        client.newCall(new Request.Builder().url(config.configUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AutoTrackLogger.e("config load failed: " + e);
                listener.onConfigChange(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<String> result = null;
                try {
                    // A non-success status or a missing body leaves the result null, while an
                    // empty array gives an empty list, so a listener can tell 'nothing loaded'
                    // from 'no patterns'.
                    if (response.isSuccessful() && response.body() != null) {
                        JSONArray array = new JSONArray(response.body().string());
                        result = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            result.add(array.getString(i));
                        }
                    }
                } catch (JSONException | IOException e) {
                    AutoTrackLogger.e("config parse failed: " + e);
                    result = null;
                } finally {
                    // Closing in finally frees the response even when reading or parsing throws.
                    response.close();
                }
                listener.onConfigChange(result);
            }
        });
    }

    private static String buildBody(Object trackModel, String action, String usage) {
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        try {
            JSONObject body = new JSONObject();
            body.put("action", action);
            body.put("usage", usage);
            // The time is taken when the body is built, so a queued event keeps its first time on
            // every resend.
            body.put("time", String.valueOf(System.currentTimeMillis()));
            if (config != null) {
                // Android's JSONObject.put drops the key when the value is null, so unset config
                // fields are left out of the body.
                body.put("appid", config.appid);
                body.put("biz", config.biz);
                body.put("cv", config.cv);
                body.put("lc", config.lc);
                body.put("uid", config.uid);
                body.put("cc", config.cc);
                body.put("devi", config.devi);
                body.put("smid", config.smid);
                if (config.extras != null) {
                    // Extras are written after the fixed fields, so an extra named "uid" replaces
                    // config.uid; "data" is written afterwards, so it always holds the model.
                    for (Map.Entry<String, String> extra : config.extras.entrySet()) {
                        body.put(extra.getKey(), extra.getValue());
                    }
                }
            }
            // The model goes through Jsons and back into a JSONObject; if that text is not a JSON
            // object this throws and the whole event is dropped.
            body.put("data", new JSONObject(Jsons.toJson(trackModel)));
            return body.toString();
        } catch (JSONException e) {
            AutoTrackLogger.e("encode failed: " + e);
            return null;
        }
    }

    private static void addPending(String body) {
        synchronized (sPending) {
            sPending.offer(body);
            // With the cap of 500, offering a 501st body makes the size 501 and one poll removes
            // the oldest, leaving 500.
            while (sPending.size() > MAX_PENDING) {
                sPending.poll();
            }
        }
    }

    private static void post(final String body) {
        OkHttpClient client = NetworkManager.getInstance().getClient();
        // Without a client or an upload URL nothing is sent; the body waits in the queue.
        if (client == null || TextUtils.isEmpty(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL)) {
            addPending(body);
            return;
        }
        Request request = new Request.Builder()
                .url(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL)
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AutoTrackLogger.e("upload failed: " + e);
                addPending(body);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before the response is closed; any non-2xx code counts as a
                // failure and queues the body again.
                boolean ok = response.isSuccessful();
                response.close();
                if (!ok) {
                    addPending(body);
                }
            }
        });
    }
}
