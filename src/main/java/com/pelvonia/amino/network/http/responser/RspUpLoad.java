package com.pelvonia.amino.network.http.responser;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class RspUpLoad  extends BaseAminoResponser {
    private ReqUploadParam uploadParam;

    /**
     * Returns uploadParam. BaseAminoResponser.handleBody reads the paramEntity field directly and
     * does not use this getter.
     */
    @Override
    public Object getParamEntity() {
        return getParam();
    }

    public ReqUploadParam getUploadParam() {
        return uploadParam;
    }

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    @Override
    public boolean checkResult(JSONObject jsonObject) {
        // A JSON body succeeds by its dm_error (none counts as 0); a non-JSON body ends with
        // success true through the parse catch in AbstractResponser.
        return super.checkResult(jsonObject);
    }

    @Override
    public boolean parseData(String result, JSONObject jsonObject) {
        Logger.log("result: %s, jsonObject: %s", new Object[]{result, jsonObject});
        // Any non-null body counts as parsed.
        return result!= null;
    }

    public ReqUploadParam getParam() {
        return uploadParam;
    }
}
