package com.quavatro.cyvozo.log.upload.model;

/**
 * A file to upload, its digests, the url the server gave it and its state
 * (0 waiting, 2 done, 3 failed).
 */
public class UploadFileModel {
    public String filePath;
    public String type;
    public long length;
    public String task;
    public String realMd5;
    public String base64;
    public UploadUrlEntity uploadUrlEntity;
    public int uploadState;
}
