package app.lib.core.net.http.result;

import com.pelvonia.amino.network.upload.param.ReqUploadParam;

/**
 * A finished upload: the request it answers and what the server sent back.
 */
public class UploadResult {

    private final ReqUploadParam param;
    private final String body;

    public UploadResult(ReqUploadParam param, String body) {
        this.param = param;
        this.body = body;
    }

    public ReqUploadParam getParam() {
        return param;
    }

    public String getBody() {
        return body;
    }
}
