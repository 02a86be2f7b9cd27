/*
 * Marks a file model as audio; it adds nothing to UploadFileModel beyond its type.
 */
package com.quavatro.cyvozo.business.imchat.utils.upload;

public class UploadAudioModel extends UploadFileModel {
	public UploadAudioModel(String fileLocalPath) {
		super(fileLocalPath);
	}
}
