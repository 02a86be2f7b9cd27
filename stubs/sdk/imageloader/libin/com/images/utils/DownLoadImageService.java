// Stand-in for the imageloader.libin.com.images image loading library (not served): writes a bitmap to a file.
package imageloader.libin.com.images.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import imageloader.libin.com.images.callback.ImageDownLoadCallBack;

public class DownLoadImageService implements Runnable {
    private final Context context;
    private final Bitmap bitmap;
    private final String dirName;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, Bitmap bitmap, boolean isSetMediaStore, String dirName,
                                ImageDownLoadCallBack callBack) {
        this.context = context;
        this.bitmap = bitmap;
        this.dirName = dirName;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (bitmap == null) {
            callBack.onDownLoadFailed();
            return;
        }
        File dir = new File(context.getFilesDir(), dirName);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            callBack.onDownLoadSuccess(bitmap, file);
        } catch (Exception e) {
            callBack.onDownLoadFailed();
        }
    }
}
