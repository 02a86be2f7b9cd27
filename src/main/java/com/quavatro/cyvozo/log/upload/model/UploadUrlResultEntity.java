package com.quavatro.cyvozo.log.upload.model;

import java.util.ArrayList;

/**
 * The server's answer to the upload token request: one upload url per file, in request order.
 */
public class UploadUrlResultEntity {
    public int dm_error;
    public String error_msg;
    public ArrayList<UploadUrlEntity> response = new ArrayList<>();

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
