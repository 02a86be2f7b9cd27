/*
 * Starts an asynchronous download on a shared OkHttp client and streams the reply into the given
 * file. downloadFile builds the request first, so a malformed URL is reported to the callback on
 * the calling thread, before anything is queued. When a reply arrives, onResponse hands it to
 * save. save rejects a failed status or a missing body, creates any missing parent directories and
 * copies the body in 8 KB chunks while reporting progress. onResponse then reports success, or
 * deletes the file and reports the error, and it closes the reply in every case.
 */
package com.pelvonia.amino.star.data.remote.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file on OkHttp's worker threads. The callback (may be null) is called
 * on that worker thread: onProgress with the share read so far (0..1), then onSuccess with the
 * file's path, or onFailure with the reason. A failed download leaves no partial file behind.
 */
public class DownFileUtils {

    public interface DownloadFileCallBack {
        void onProgress(float progress);

        void onSuccess(String path);

        void onFailure(String error);
    }

    /**
     * One client serves every download, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownFileUtils() {
    }

    public static void downloadFile(String url, final File file, final DownloadFileCallBack callBack) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file, callBack);
                    if (callBack != null) {
                        callBack.onSuccess(file.getPath());
                    }
                } catch (IOException e) {
                    // Any IOException from save lands here, whether it was thrown before the file
                    // was opened or partway through the copy.
                    file.delete();
                    if (callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                } finally {
                    // This runs after both success and failure and releases the reply's
                    // connection.
                    response.close();
                }
            }
        });
    }

    private static void save(Response response, File file, DownloadFileCallBack callBack) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("download failed: " + response.code());
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // contentLength is -1 when the size is unknown, and then no progress is reported. With a
        // known size of 20000 bytes, a first read of 8192 bytes reports 0.4096.
        long total = body.contentLength();
        long read = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                if (callBack != null && total > 0) {
                    callBack.onProgress((float) read / total);
                }
            }
        }
    }
}
