/*
 * Marks a file model as an image so it fits the image upload methods' parameter types.
 */
package com.quavatro.cyvozo.business.imchat.utils.upload;

public class UploadImageModel extends UploadFileModel {

    public UploadImageModel(String fileLocalPath) {
        super(fileLocalPath);
    }
}
