/*
 * Resolves storage locations: getDirPath maps a type code to a directory path, and
 * getExternalOrInternalDir prefers external storage, creating a named subfolder there, with
 * internal fallback.
 */
package app.storage.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;

import java.io.File;

public class StoragePaths {
    /**
     * Returns the File even if mkdirs reports failure; null comes back only when an exception is
     * thrown.
     */
    public static File createDir(String str) {
        File file = new File(str);
        try {
            if (!file.exists()) {
                file.mkdirs();
                IKLog.d("file/create dir success! path=%s", str, new Object[0]);
            }
        } catch (Exception e) {
            IKLog.d("file/create dir failed! path=%s", str, new Object[0]);
            file = null;
        }
        return file;
    }

    public static String getDirPath(String str, int type) {
        File file;
        // Type 0 gives the cache directory, 1 the files directory, 2 and 3 the external cache or
        // files directory with str as subfolder; other types fall back to the files directory.
        if (type == 0) {
            file = AppContext.getContext().getCacheDir();
        } else if (type != 1) {
            if (type == 2) {
                file = getExternalOrInternalDir(str, true);
            } else if (type != 3) {
                file = null;
            } else {
                file = getExternalOrInternalDir(str, false);
            }
        } else {
            file = AppContext.getContext().getFilesDir();
        }
        if (file == null) {
            file = AppContext.getContext().getFilesDir();
        }
        return file.getPath();
    }

    public static File getExternalOrInternalDir(String str, boolean cache) {
        File file;
        File externalCacheDir;
        Context context = AppContext.getContext();
        // External storage is tried only when mounted; an empty name returns the external root
        // itself.
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (cache) {
                externalCacheDir = context.getExternalCacheDir();
            } else {
                externalCacheDir = context.getExternalFilesDir(null);
            }
            if (externalCacheDir != null) {
                if (TextUtils.isEmpty(str)) {
                    return externalCacheDir;
                }
                File createDir = createDir(externalCacheDir.getAbsolutePath() + File.separator + str);
                if (createDir != null) {
                    return createDir;
                }
            }
        }
        // Reached when storage is not mounted, no external directory is returned, or createDir
        // returned null; the name is not appended here.
        if (cache) {
            file = context.getCacheDir();
        } else {
            file = context.getFilesDir();
        }
        return file;
    }
}
