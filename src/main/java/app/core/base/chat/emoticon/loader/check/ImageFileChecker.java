package app.core.base.chat.emoticon.loader.check;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Tells whether a local path holds an image that can be shown.
 */
public class ImageFileChecker {

    /**
     * True when the path names a non-empty file whose header decodes as an image.
     */
    public static boolean isAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
