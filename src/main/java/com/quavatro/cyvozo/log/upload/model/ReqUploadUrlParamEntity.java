package com.quavatro.cyvozo.log.upload.model;

/**
 * One file in the upload token request: its kind, size, Base64 md5 and task path.
 */
public class ReqUploadUrlParamEntity {
    public String type;
    public long length;
    public String md5;
    public String task;
}
