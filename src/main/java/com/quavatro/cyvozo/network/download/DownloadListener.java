package com.quavatro.cyvozo.network.download;

/**
 * Told how a download goes: started, progress, finished or failed.
 */
public interface DownloadListener {

    default void onStartExecutor(String taskKey) {
    }

    void onProgress(RspDownloadInfo info);

    void onFinish(RspDownloadInfo info);

    void onError(RspDownloadInfo info, String errorMsg, Exception e);
}
