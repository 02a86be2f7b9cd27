/*
 * Keeps one shared manager that starts a GET per task and streams the answer into a temporary
 * file, then renames it onto the target. Each task's RspDownloadInfo is stored by tag and by URL,
 * and its OkHttp call is stored by tag. Progress and the end state are written into the info
 * object and reported to the listener from OkHttp's callback thread. stopTask finds a task by tag,
 * while getDownloadInfo and clearCache find it by URL.
 */
package com.quavatro.cyvozo.network.download;

import android.text.TextUtils;

import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.quavatro.cyvozo.network.http.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs downloads on OkHttp: each task writes to "<file>.tmp" and renames it when complete. A file
 * already present is reported finished without a request. Tasks are kept by tag (and by URL, for
 * getDownloadInfo) for the life of the process.
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * The tag and URL maps hold the same info objects, and a later task with the same tag or URL
     * replaces the earlier entry.
     */
    private final Map<String, RspDownloadInfo> byTag = new ConcurrentHashMap<>();
    private final Map<String, RspDownloadInfo> byUrl = new ConcurrentHashMap<>();
    /**
     * Holds only calls still in flight. An entry goes when the response is handled, when the call
     * fails, or when stopTask takes it out.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public RspDownloadInfo addTask(String fileName, String taskTag, String folder, GetRequest request,
                                   final DownloadListener listener) {
        final RspDownloadInfo info = new RspDownloadInfo(request.getUrl(), taskTag, folder, fileName);
        byTag.put(taskTag, info);
        byUrl.put(request.getUrl(), info);
        final File target = new File(info.getTargetPath());
        // A non-empty file at the target counts as done. Both lengths are set to its size, and no
        // listener method is called.
        if (target.isFile() && target.length() > 0) {
            info.totalLength = info.downloadLength = target.length();
            info.state = RspDownloadInfo.FINISH;
            return info;
        }
        info.state = RspDownloadInfo.WAITING;
        Call call = OkHttpClientManager.getClient().newCall(request.build());
        calls.put(taskTag, call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // save throws on a non-2xx answer, so FINISH and onFinish come only after the
                    // temp file was renamed.
                    save(response, info, target, listener);
                    info.state = RspDownloadInfo.FINISH;
                    listener.onFinish(info);
                } catch (IOException e) {
                    fail(info, listener, e);
                } finally {
                    response.close();
                    calls.remove(info.getTaskKey());
                }
            }
        });
        return info;
    }

    private static void save(Response response, RspDownloadInfo info, File target, DownloadListener listener)
            throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        File folder = target.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File tmp = new File(target.getPath() + ".tmp");
        // contentLength is -1 when the server sends no length, which makes getProgress report 0
        // until FINISH.
        info.totalLength = body.contentLength();
        info.state = RspDownloadInfo.DOWNLOADING;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                info.downloadLength += n;
                // Called once per read of up to 8192 bytes, so a 1 MB body (1048576 bytes) gives
                // at least 128 progress calls.
                listener.onProgress(info);
            }
        }
        // The target is written only by this rename, after the whole body was copied into the .tmp
        // file.
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
    }

    private void fail(RspDownloadInfo info, DownloadListener listener, Exception e) {
        // Removing the call first means a stopTask after a failure finds nothing to cancel.
        calls.remove(info.getTaskKey());
        info.state = RspDownloadInfo.ERROR;
        listener.onError(info, e.getMessage(), e);
    }

    /** Cancels the task; it ends with onError. */
    public void stopTask(String taskTag) {
        // Cancelling makes OkHttp fail the call or its body read with an IOException, which
        // reaches fail and so onError.
        Call call = calls.remove(taskTag);
        if (call != null) {
            call.cancel();
        }
    }

    public RspDownloadInfo getDownloadInfo(String url) {
        return TextUtils.isEmpty(url) ? null : byUrl.get(url);
    }

    /** Forgets the URL's task and, when deleteFile, its file. */
    public void clearCache(String url, boolean deleteFile) {
        RspDownloadInfo info = byUrl.remove(url);
        if (info == null) {
            return;
        }
        byTag.remove(info.getTaskKey());
        if (deleteFile) {
            new File(info.getTargetPath()).delete();
        }
    }
}
