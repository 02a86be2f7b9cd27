/*
 * Callbacks for callers of RxUpload. UploadAfterRequestOnSubscribe invokes each one on the main
 * thread, and only onProgress has a default, which does nothing.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.http.responser.RspUpLoad;

public abstract class UploadProgressListener {

    public abstract void onStart(UploadInfo info);

    public abstract void onError(UploadInfo info,
                                 String errormsg,
                                 Exception e);

    public abstract void onSuccess(RspUpLoad result);

    public void onProgress(UploadInfo info) {
    }

}
