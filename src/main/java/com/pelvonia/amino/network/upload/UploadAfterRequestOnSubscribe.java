/*
 * Runs one upload per subscription and feeds its outcome to an RxJava emitter. call builds a PUT
 * or POST request from the ReqUploadParam, attaches its headers and body, and passes it with an
 * UploadListener to UploadManager.enqueue under the param's task tag. The listener forwards start,
 * progress, error and success to the optional UploadProgressListener on the main thread. It also
 * pushes an RspUpLoad to the emitter on each error and success. The emitter receives only onNext
 * here, never onCompleted or onError.
 */
package com.pelvonia.amino.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.pelvonia.amino.network.http.HttpHeaders;
import com.pelvonia.amino.network.http.request.BaseBodyRequest;
import com.pelvonia.amino.network.http.request.PostRequest;
import com.pelvonia.amino.network.http.request.PutRequest;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.util.Map;

import okhttp3.Response;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class UploadAfterRequestOnSubscribe implements Action1<Emitter<RspUpLoad>> {

    private UploadManager                uploadManager;
    private ReqUploadParam               uploadParam;
    private UploadProgressListener progressListener;

    public UploadAfterRequestOnSubscribe(UploadManager uploadManager, ReqUploadParam uploadParam, UploadProgressListener progressListener) {
        this.uploadManager = uploadManager;
        this.uploadParam = uploadParam;
        this.progressListener = progressListener;
    }

    public void doUpload(final Emitter<RspUpLoad> emitter) {
        final BaseBodyRequest request;

        // Only the exact, case-sensitive string PUT selects PutRequest; any other method, such as
        // put or PATCH, becomes a POST.
        if (uploadParam.method.equals("PUT")) {
            request = new PutRequest(uploadParam.requestUrl);
        } else {
            request = new PostRequest(uploadParam.requestUrl);
        }

        request.headers(buildHeaders(uploadParam.headerMap));
        // Bytes take priority over a file, and with neither set no body is attached here.
        if (uploadParam.bytes != null) {
          request.upBytes(uploadParam.bytes);
        } else if (uploadParam.file != null) {
          request.upFile(uploadParam.file);
        }

        UploadListener<RspUpLoad> listener = new UploadListener<RspUpLoad>() {

            @Override
            public void onStart(final UploadInfo info) {
                if (progressListener != null) {
                    // Posting to the main looper makes every progress-listener call run on the
                    // main thread, whatever thread reports the event.
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onStart(info);
                        }
                    });
                }
            }

            @Override
            public void onProgress(final UploadInfo info) {
                if (progressListener != null) {
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(info);
                        }
                    });

                }
            }

            @Override
            public void onError(final UploadInfo info,
                                final String message,
                                final Exception exception) {

                if (progressListener != null) {
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onError(info, message, exception);
                        }
                    });
                }

                // The failure result carries only the message and the param, and its errorCode
                // keeps the default -1. It is emitted whether or not a progress listener is set.
                RspUpLoad result = new RspUpLoad();
                result.setSuccess(false);
                result.setErrorMsg(message);
                result.setUploadParam(uploadParam);
                emitter.onNext(result);
                if (exception != null) {
                    exception.printStackTrace();
                }
            }

            @Override
            public RspUpLoad parseResponse(Response response) throws Exception {
                RspUpLoad uploadResult = new RspUpLoad();
                uploadResult.setUploadParam(uploadParam);
                // isSuccessful covers HTTP codes 200 to 299. Any other code gives success false
                // with the HTTP status message, and the body is not read.
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    uploadResult.setHeaders(response.headers());

                    // An empty 2xx body, such as a 204 reply, counts as success with code 0.
                    if (TextUtils.isEmpty(body)) {
                        uploadResult.setSuccess(true);
                        uploadResult.setErrorCode(0);
                    } else {
                        // A JSON body succeeds by its dm_error (RspUpLoad.checkResult) and a
                        // non-JSON body ends with success true.
                        uploadResult.handleBody(body);
                    }

                } else {
                    uploadResult.setSuccess(false);
                    uploadResult.setErrorMsg(response.message());
                }
                return uploadResult;
            }

            @Override
            public void onSuccess(final RspUpLoad result) {
                if (progressListener != null) {

                    // subscribeOn the main thread delivers the result to the progress listener
                    // asynchronously. emitter.onNext below runs at once on the current thread, so
                    // the subscriber may see the result before the listener does.
                    Observable.just(result)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<RspUpLoad>() {
                                @Override
                                public void call(final RspUpLoad result) {
                                    notifyListener(result);
                                }

                                public void notifyListener(final RspUpLoad result) {
                                    progressListener.onSuccess(result);
                                }
                            })
                            .subscribe(new DefaultSubscriber<RspUpLoad>("UploadAfterRequestOnSubscribe UploadListener<RspUpLoad> listener  onFinish"));


                }
                // The result is emitted whatever its success flag, so subscribers must check
                // isSuccess on it.
                emitter.onNext(result);

            }
        };
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
            }
        };
        emitter.setCancellation(cancellable);
        // The task is registered with the manager last, after the cancellation is set, so the
        // listener is fully built before UploadManager sees it.
        uploadManager.enqueue(uploadParam.taskTag, request, listener);
    }

    /**
     * A null map gives an empty HttpHeaders; otherwise each entry is copied under its key.
     */
    private HttpHeaders buildHeaders(Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                headers.put(key, headerMap.get(key));
            }
        }
        return headers;
    }

    @Override
    public void call(Emitter<RspUpLoad> rspUpLoadEmitter) {
        // fromEmitter calls this once per subscription, so each subscriber starts a separate
        // upload.
        doUpload(rspUpLoadEmitter);
    }
}
