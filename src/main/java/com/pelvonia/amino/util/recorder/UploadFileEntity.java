/*
 * Describes one file queued for upload: its local path, type, length, MD5 as hex and Base64, state
 * and retry counters, task, and the address it goes to.
 */
package com.pelvonia.amino.util.recorder;

import java.io.Serializable;

public class UploadFileEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String filePath;
    public String type;
    public String base64;
    public String realMd5;
    public long length;
    public int uploadState = 0;
    public int retryCount = 0;
    public UploadAddressEntity uploadAddressEntity;
    public String task;

    @Override
    public String toString() {
        // The labels differ from the field names (filePath prints as cacheFilePath, realMd5 as
        // md5), and uploadState, retryCount and task are left out.
        return "ShortVideoUploadFileEntity{" +
                "cacheFilePath='" + filePath + '\'' +
                ", type='" + type + '\'' +
                ", base64='" + base64 + '\'' +
                ", md5='" + realMd5 + '\'' +
                ", length=" + length +
                ", uploadAddressEntity=" + uploadAddressEntity +
                '}';
    }
}
