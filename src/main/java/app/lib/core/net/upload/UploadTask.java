package app.lib.core.net.upload;

import com.pelvonia.amino.network.upload.param.ReqUploadParam;

/**
 * One running upload and how far it has got (0 to 1).
 */
public class UploadTask {

    private final ReqUploadParam param;
    private volatile float progress;

    public UploadTask(ReqUploadParam param) {
        this.param = param;
    }

    public String getUrl() {
        return param.requestUrl;
    }

    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }
}
