package com.quavatro.cyvozo.log.upload.model;

import java.util.List;

/**
 * The files of one log upload and the user who sends them.
 */
public class ReqUploadUrlModel {
    public String uid;
    public List<UploadFileModel> entityList;
}
