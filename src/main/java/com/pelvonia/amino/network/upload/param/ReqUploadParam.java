/*
 * Upload request parameters that hold either a file or raw bytes, depending on the constructor;
 * both constructors use the URL as the request URL and as the task tag.
 */
package com.pelvonia.amino.network.upload.param;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.File;

public class ReqUploadParam extends ParamEntity{

    //上传的文件
    public File file;
    public byte[] bytes;
    public String taskTag;

    public String method;

    public ReqUploadParam(String url, File file){
        this.file = file;
        this.requestUrl = url;
        this.taskTag = url;
    }

    public ReqUploadParam(String url, byte[] bytes){
        this.bytes = bytes;
        this.requestUrl = url;
        this.taskTag = url;
    }

}
