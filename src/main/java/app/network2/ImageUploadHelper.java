/*
 * Uploads an image file to the configured IMAGE_UPLOAD URL through the shared FileUploader, with
 * no progress listener; the callback runs on the main thread.
 */
package app.network2;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

@Deprecated
public class ImageUploadHelper {

    public static void uploadImage(String cacheFilePath, FileUploader.UploadCallback callback) {

        String uploadUrl = ConfigUrl.IMAGE_UPLOAD.getUrl();
        IKLog.d("uploadFile:uploadUrl: %s, cacheFilePath: %s", uploadUrl, cacheFilePath);

        FileUploader.getInstance().dispatchUpload(null, callback, uploadUrl, cacheFilePath);
    }
}
