/*
 * Download callbacks: progress posted to the main thread, and failures from the download.
 */
package com.pelvonia.amino.network.http;

import okhttp3.Call;

public interface ProgressListener {
    void onProgress(long progress, long total, float percent, long speed);
    void onFailure(Call call, Throwable e);
}
