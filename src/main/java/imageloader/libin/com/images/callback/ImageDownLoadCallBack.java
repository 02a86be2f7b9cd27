/*
 * Callback contract for an image download: success hands back both the Bitmap and its File.
 */
package imageloader.libin.com.images.callback;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 下载完后获取bitmap-Callback
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap, File file);

    void onDownLoadFailed();
}
