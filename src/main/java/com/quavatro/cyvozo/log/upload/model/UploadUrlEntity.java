package com.quavatro.cyvozo.log.upload.model;

/**
 * Where and how one file is uploaded, as the server answered, and the local file it is for.
 */
public class UploadUrlEntity {
    public String method;
    public String url;
    public String effect_url;
    public UploadUrlHeaderEntity headers = new UploadUrlHeaderEntity();
    public UploadUrlFormEntity formModel = new UploadUrlFormEntity();
    public String fileLocalPath;
}
