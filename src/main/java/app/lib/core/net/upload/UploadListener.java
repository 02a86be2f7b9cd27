package app.lib.core.net.upload;

import app.lib.core.net.http.result.UploadResult;

/**
 * Told about an upload's progress and how it ended. Called on the upload's thread.
 */
public interface UploadListener {

    void onProgress(UploadTask task);

    void onFinish(UploadResult result);

    void onError(UploadTask task, String data, Exception e);
}
