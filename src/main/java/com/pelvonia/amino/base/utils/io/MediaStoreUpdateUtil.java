/*
 * Asks the media scanner to index the files in one directory, DCIM/Camera by default, at most once
 * per minute across all callers. It lists the directory's direct entries, guesses a MIME type from
 * each name, and hands parallel path and MIME arrays to a new MediaScanner, which connects and
 * scans them.
 */
package com.pelvonia.amino.base.utils.io;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.log.Logger;

import java.io.File;

public class MediaStoreUpdateUtil {
    public static final int MAX_SPACE_TIME = 60 * 1000;

    /**
     * Uptime in ms of the last accepted call, where 0 means none yet; it is shared by every call
     * in the process.
     */
    private static long lastUpdateTimes = 0;

    public static void updateDcimMediaStore(Context context) {
        updateDirMediaStore(context, null);
    }

    public static void updateDirMediaStore(Context context, String listenDir) {
        // Example: after a call accepted at 100000 ms, a call at 150000 returns early (50000 ≤
        // 60000), while one at 160001 proceeds.
        if (lastUpdateTimes != 0
                && (SystemClock.uptimeMillis() - lastUpdateTimes) <= MAX_SPACE_TIME) {
            return;
        }
        // Stamped before the directory checks, so a call that finds a missing or empty directory
        // still blocks other calls for a minute.
        lastUpdateTimes = SystemClock.uptimeMillis();
        if (TextUtils.isEmpty(listenDir)) {
            listenDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        }

        File dir = new File(listenDir);
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        Logger.d("picture_select/update media dir=%s, size=%d", dir.getPath(), files.length);
        String filePaths[] = new String[files.length];
        String mimeTypes[] = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Subdirectories are not scanned and leave null slots at their index, which keeps both
            // arrays aligned; MediaScanner skips empty paths.
            if (files[i].isDirectory()) {
                continue;
            }
            filePaths[i] = files[i].getPath();
            mimeTypes[i] = getMimeType(files[i].getName());
        }
        MediaScanner scanner = new MediaScanner(context);
        scanner.scanFiles(filePaths, mimeTypes);
    }

    // 返回文件的文件类型
    private static String getMimeType(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // The suffix match is case-sensitive, so names such as ".JPG" or ".jpeg" get a null
            // type, which MediaScanner passes through unchanged.
            if (filePath.endsWith(".mp4")) {
                return "video/mp4";
            }
            if (filePath.endsWith(".jpg")) {
                return "image/jpeg";
            }
            if (filePath.endsWith(".png")) {
                return "image/png";
            }
        }
        return null;
    }
}
