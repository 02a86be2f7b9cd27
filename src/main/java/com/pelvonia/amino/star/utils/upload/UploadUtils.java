/*
 * Uploads one local file with a blocking OkHttp call to the URL, method and headers described by a
 * SubmitPostUploadAliYunDestination. The body is wrapped so that upload progress reaches the
 * listener on the main thread. Several calls can share one success counter and one result map.
 * Each success stores the local path mapped to effect_url, and only the call that brings the
 * counter up to fileCount posts fileUploadSuccess with the whole map. Failures post
 * fileUploadFailure and send a failure tracking record.
 */
package com.pelvonia.amino.star.utils.upload;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.data.remote.ApiServiceFactory;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadAliYunDestination;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadUtils {
    /**
     * Returns the response body when a response arrives, including non-2xx responses. Returns null
     * when dest is null or no response was obtained. All listener callbacks are posted to the main
     * handler because execute() blocks the calling thread.
     */
    public static ResponseBody upload(AtomicInteger successCount, int fileCount, HashMap<String, String> result, SubmitPostUploadAliYunDestination dest, SubmitPostUploadManager.FileUploadListener fileUploadListener) {
        if (dest == null) {//没有上传目标，直接回调失败
            ThreadPoolManager.getMainHandler().post(() -> fileUploadListener.fileUploadFailure("上传失败，请重试！", null));
            return null;
        }
        final OkHttpClient client = ApiServiceFactory.getOkHttpClient();
        // No media type is attached to the file body, so any content type has to come from
        // dest.headers.
        final RequestBody file = RequestBody.create(null, new File(dest.fileLocalPath));
        RequestBody requestBody = wrapRequestBody(file, fileUploadListener);
        Request request;
        Request.Builder builder = new Request.Builder();
        // OkHttp rejects a request body for GET or HEAD, so dest.method must be a method that
        // accepts a body, such as PUT or POST.
        addHeader(builder, dest.headers).url(dest.url)
                .method(dest.method, requestBody);
        request = builder
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                result.put(dest.fileLocalPath, dest.effect_url);
                File file1 = new File(dest.fileLocalPath);
                UploadFileTrack.trackUploadFile(true, String.valueOf(UserManager.ins().getUid()), "", SubmitPostUploadManager.determineFileTypeWithPath(file1.getPath()), String.valueOf(file1.length()));


                // With fileCount 3, only the third successful call reaches 3 and posts success. If
                // any file fails, the counter stays below fileCount and success is never posted
                // for that batch.
                if (successCount.incrementAndGet() == fileCount) {
                    ThreadPoolManager.getMainHandler().post(() -> fileUploadListener.fileUploadSuccess(result));

                }

            } else {
                // The message is copied into a final local because the lambda runs later, on the
                // main thread.
                final String message = response.message();
                ThreadPoolManager.getMainHandler().post(() -> fileUploadListener.fileUploadFailure(message, null));

                UploadFileTrack.trackUploadFile(false, String.valueOf(UserManager.ins().getUid()), response.message(), SubmitPostUploadManager.determineFileTypeWithPath(dest.fileLocalPath), String.valueOf(new File(dest.fileLocalPath).length()));

            }
        } catch (Exception e) {

            e.printStackTrace();
            // If execute() threw, response is still null, so this is skipped and the null check
            // below posts the generic failure. A failure is posted here only when the exception
            // came after a response existed.
            if (response != null) {
                final String message = response.message();
                ThreadPoolManager.getMainHandler().post(() -> fileUploadListener.fileUploadFailure(message, null));
            }

        }
        if (response == null) {
            ThreadPoolManager.getMainHandler().post(() -> fileUploadListener.fileUploadFailure("上传失败，请重试！", null));

            return null;
        }

        return response.body();
    }

    /**
     * A null map adds nothing. addHeader appends rather than replaces, so a repeated name ends up
     * as two headers. The same builder is returned for chaining.
     */
    public static Request.Builder addHeader(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        return builder;
    }

    /**
     * 对request body进行封装，用于拦截上传进度
     */
    public static RequestBody wrapRequestBody(RequestBody requestBody, final SubmitPostUploadManager.FileUploadListener listener) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        // 回调，处理进度
        progressRequestBody.setListener(new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, long networkSpeed) {
                ThreadPoolManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The 1.0f forces float division; with long division every value below
                            // the full length would give 0. For example, 512 of 2048 bytes gives
                            // 0.25. If contentLength is 0, float division yields NaN or infinity
                            // instead of throwing.
                            listener.fileUploadOnProgress((1.0f * bytesWritten) / contentLength);
                        }
                    }
                });
            }
        });
        return progressRequestBody;
    }
}
