/*
 * Holds a local file path for upload plus result fields that start empty and false.
 */
package com.quavatro.cyvozo.business.imchat.utils.upload;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class UploadFileModel  implements ProguardKeep {
    public String fileLocalPath = "";
    public String resultUrl = "";
    public boolean isSuccess = false;

    public UploadFileModel(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
