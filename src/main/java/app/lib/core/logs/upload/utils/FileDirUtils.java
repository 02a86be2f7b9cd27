package app.lib.core.logs.upload.utils;

import android.content.Context;

public class FileDirUtils {

    /**
     * The app's private cache folder, where the log archive is made before it is uploaded.
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
