/*
 * Subscribe action that starts one file download through DownloadManager and reports it both to a
 * caller listener and to an Rx emitter. The constructor fires the start callback right away.
 * call() wraps the caller's listener so each event is reposted to the main looper, registers a
 * cancellation that stops the task by its tag, and then adds the task. Finish and error events are
 * sent downstream as onNext values; progress events go only to the listener.
 */
package com.quavatro.cyvozo.network.download;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.request.GetRequest;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class DownloadAfterRequestOnSubscribe implements Action1<Emitter<RspDownloadInfo>> {

    private final static String TAG = DownloadAfterRequestOnSubscribe.class.getSimpleName();

    private ReqDonwloadParam reqDonwloadParam;

    private DownloadListener downloadListener;

    private DownloadManager downloadManager;

    /**
     * onStartExecutor runs on the constructing thread at construction time, before any
     * subscription, and only when a listener is given.
     */
    public DownloadAfterRequestOnSubscribe(DownloadManager downloadManager, ReqDonwloadParam reqDonwloadParam, DownloadListener downloadListener) {
        this.reqDonwloadParam = reqDonwloadParam;
        this.downloadManager = downloadManager;
        this.downloadListener = downloadListener;

        // 任务执行初始化。
        if (downloadListener != null) {
            downloadListener.onStartExecutor(reqDonwloadParam.taskTag);
        }
    }

    @Override
    public void call(final Emitter<RspDownloadInfo> downloadInfoEmitter) {


        GetRequest request = new GetRequest(reqDonwloadParam.requestUrl);
        // The manager gets this wrapper, not the caller's listener. Each event creates a
        // main-looper Handler, so the caller's listener always runs on the main thread. An error
        // is emitted with onNext rather than onError, so subscribers see a failed download as a
        // normal value.
        DownloadListener downloadTaskListener = new DownloadListener() {
            @Override
            public void onProgress(final RspDownloadInfo info) {
                if (downloadListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onProgress(info);
                        }
                    });
                }
            }

            @Override
            public void onFinish(final RspDownloadInfo info) {
                if (downloadListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onFinish(info);
                        }
                    });
                }

                downloadInfoEmitter.onNext(info);
            }

            @Override
            public void onError(final RspDownloadInfo info, final String errorMsg, final Exception e) {
                if (downloadListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(info, errorMsg, e);
                        }
                    });
                }
                downloadInfoEmitter.onNext(info);
            }
        };


        // Cancellation is registered before addTask, so unsubscribing at any later point calls
        // stopTask with the same taskTag.
        downloadInfoEmitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                downloadManager.stopTask(reqDonwloadParam.taskTag);
            }
        });

        // 文件任务
        final RspDownloadInfo downloadInfo = downloadManager.addTask(reqDonwloadParam.fileName, reqDonwloadParam.taskTag,
                reqDonwloadParam.folder, request, downloadTaskListener);

        // 文件已经存在的情况下手动触发回调
        if (downloadInfo.getState() == 4) {
            if (downloadListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onProgress(downloadInfo);
                        downloadListener.onFinish(downloadInfo);
                    }
                });
            }

            downloadInfoEmitter.onNext(downloadInfo);
        }
    }
}
