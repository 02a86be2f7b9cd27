package app.lib.core.net.upload;

import android.text.TextUtils;

import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.lib.core.net.http.result.UploadResult;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Sends a file straight to the url (and with the method and headers) the server gave for it.
 */
public class UploadHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Uploads when subscribed, on an io thread. A finished upload is emitted and passed to
     * onFinish; a failed one goes to onError and emits nothing.
     */
    public static Observable<UploadResult> upload(final UploadListener listener, final ReqUploadParam param) {
        return Observable.<UploadResult>create(subscriber -> {
            UploadTask task = new UploadTask(param);
            try {
                Request.Builder builder = new Request.Builder().url(param.requestUrl);
                if (param.headerMap != null) {
                    for (Object entry : param.headerMap.entrySet()) {
                        Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
                        builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                    }
                }
                String method = TextUtils.isEmpty(param.method) ? "PUT" : param.method.toUpperCase();
                builder.method(method, new FileBody(param, task, listener));
                Response response = CLIENT.newCall(builder.build()).execute();
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    UploadResult result = new UploadResult(param, body);
                    listener.onFinish(result);
                    subscriber.onNext(result);
                } else {
                    listener.onError(task, body, new IOException("upload failed: HTTP " + response.code()));
                }
                subscriber.onCompleted();
            } catch (IOException e) {
                listener.onError(task, null, e);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    private static class FileBody extends RequestBody {

        private final ReqUploadParam param;
        private final UploadTask task;
        private final UploadListener listener;

        FileBody(ReqUploadParam param, UploadTask task, UploadListener listener) {
            this.param = param;
            this.task = task;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return param.file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(param.file);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    written += n;
                    task.setProgress(total > 0 ? (float) written / total : 1f);
                    listener.onProgress(task);
                }
            } finally {
                in.close();
            }
        }
    }
}
