/*
 * Stand-in for the app's log back end (part "base, tracking, logging" and "network, connection,
 * config, update"): the tracker's log upload. A batch comes in gzipped, one JSON event a line; the
 * endpoint keeps every line in memory (loggedEvents) and answers the usual success; and the crash
 * report (crashReports), refused when it carries no data; and plain file downloads (the web
 * page's download link, DownloadService): publish(name, bytes) stores a file, DOWNLOAD_PATH?name=
 * serves it, an unknown name is refused; uploads to the host file's IMAGE_UPLOAD (and ConfigUrl's
 * VOICE_UPLOAD) are kept as such files, the answer's "url" naming where it is served.
 */
package com.ixvivo.starstar.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class NetworkEndpoints {

    public static final String LOG_UPLOAD_PATH = "/log/upload";
    public static final String CRASH_PATH = "/api/v1/crash/collect";
    public static final String DOWNLOAD_PATH = "/download/file";

    private NetworkEndpoints() {
    }

    public static void install(StandInServer s) {
        List<JSONObject> events = loggedEvents(s);
        s.route(LOG_UPLOAD_PATH, request -> {
            String text = gunzip(request.bodyBytes);
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    events.add(LongConnStandIn.json(line));
                }
            }
            return StandInServer.ok();
        });
        s.route(CRASH_PATH, request -> {
            String data = request.param("data");
            if (data.isEmpty()) {
                throw new IllegalArgumentException("no crash data");
            }
            crashReports(s).add(data);
            return StandInServer.ok();
        });
        s.route(DOWNLOAD_PATH, request -> {
            byte[] file = files(s).get(request.param("name"));
            if (file == null) {
                throw new IllegalArgumentException("no file " + request.param("name"));
            }
            return file;
        });
        AtomicInteger uploads = new AtomicInteger();
        for (String kind : new String[]{"image", "voice"}) {
            s.route("/upload/" + kind, request -> {
                JSONObject answer = new JSONObject();
                LongConnStandIn.put(answer, "url", publish(s, kind + "-" + uploads.incrementAndGet(), request.bodyBytes));
                return answer;
            });
        }
    }

    /** Stores a file for download and answers its URL. */
    public static String publish(StandInServer s, String name, byte[] content) {
        files(s).put(name, content);
        return s.baseUrl() + DOWNLOAD_PATH + "?name=" + name;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, byte[]> files(StandInServer s) {
        return (java.util.Map<String, byte[]>) s.state.computeIfAbsent("download.files", k -> new java.util.concurrent.ConcurrentHashMap<String, byte[]>());
    }

    /** Every crash report (its "data") received so far. */
    @SuppressWarnings("unchecked")
    public static List<String> crashReports(StandInServer s) {
        return (List<String>) s.state.computeIfAbsent("log.crashes", k -> new CopyOnWriteArrayList<String>());
    }

    /** Every tracking event uploaded so far, in order. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> loggedEvents(StandInServer s) {
        return (List<JSONObject>) s.state.computeIfAbsent("log.events", k -> new CopyOnWriteArrayList<JSONObject>());
    }

    private static String gunzip(byte[] data) throws java.io.IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
