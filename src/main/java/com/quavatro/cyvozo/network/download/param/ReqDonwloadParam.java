package com.quavatro.cyvozo.network.download.param;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * A file to download: requestUrl into folder/fileName. taskTag names the task (the URL unless
 * set).
 */
public class ReqDonwloadParam extends ParamEntity {

    public String folder;
    public String fileName;
    public String taskTag;

    public ReqDonwloadParam(String url) {
        this.requestUrl = url;
        this.taskTag = url;
    }
}
