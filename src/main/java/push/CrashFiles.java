/*
 * Finds on-device log storage for crash reporting, using the app's external files directory when
 * it is available and internal storage otherwise. logFilePaths gathers the directories and files
 * to upload. Looking up each subdirectory also removes its files older than maxFileAge.
 */
package push;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import app.base.AppContext;
import app.storage.AppDirs;

public class CrashFiles {

    /**
     * The recorder log directory and the ANR trace path are always added; the two subdirectories
     * are added only when they exist.
     */
    public static ArrayList<String> logFilePaths() {
        ArrayList<String> files = new ArrayList<>();
        files.add(AppDirs.getRecorderLogDir());

        String inkeSdk = getSubDir("inkesdk");
        if (!TextUtils.isEmpty(inkeSdk)) {
            files.add(inkeSdk);
        }

        String crashError = getSubDir("crashError");
        if (!TextUtils.isEmpty(crashError)) {
            files.add(crashError);
        }

        files.add("/data/anr/traces.txt");
        return files;
    }

    public static File crashLogDir() {
        return new File(storageRoot(), "crashError");
    }

    /**
     * Falls back to internal files when storage isn't mounted or getExternalFilesDir returns null.
     */
    public static String storageRoot() {
        String storage;
        Context context = AppContext.getContext();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File f = context.getExternalFilesDir(null);
            if (f != null) {
                storage = f.getAbsolutePath();
                return storage;
            }
        }
        File f = context.getFilesDir();
        storage = f.getAbsolutePath();
        return storage;
    }

    /**
     * Returns null when the folder is missing or is not a directory.
     */
    public static String getSubDir(String subDirName) {
        String subDir = null;
        File root = new File(storageRoot());
        File f = new File(root, subDirName);
        if (f.exists() && f.isDirectory()) {
            deleteExpiredFiles(f);
            subDir = f.getAbsolutePath();
        }
        return subDir;
    }

    // 删除7天之前的文件
    public static long maxFileAge = 7L * 24 * 60 * 60 * 1000;

    /**
     * listFiles serves only to visit each direct child; its filter deletes entries not modified
     * for over 604,800,000 ms, and the returned array is dropped.
     */
    public static void deleteExpiredFiles(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            dir.listFiles(f -> {
                if (f != null && f.exists() && System.currentTimeMillis() - f.lastModified() > maxFileAge) {
                    return !f.delete();
                }
                return true;
            });
        }
    }
}
