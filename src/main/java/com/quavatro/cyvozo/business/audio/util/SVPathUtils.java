/*
 * Returns the effects directory path from StorageUtils and a "voice" subdirectory under it, trying
 * to create each directory on disk first. The path string is returned whether or not the directory
 * exists afterwards.
 */
package com.quavatro.cyvozo.business.audio.util;

import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.util.StorageUtils;

import java.io.File;

/**
 * 特效资源目录
 *
 */
public class SVPathUtils {
    /**
     * 获取特效存放路径
     */
    public static final String getSVEffectsDir() {
        return getDirWithPath(StorageUtils.getEffectsPath());
    }

    public static final String getSVVoiceEffectsDir() {
        String path = getSVEffectsDir() + "voice" + File.separator;

        return getDirWithPath(path);
    }

    // 创建文件夹，最多尝试5次
    private static boolean mkDirIfNotExist(String dir) {
        // Null or empty paths return false without touching the file system. An existing path
        // returns true at once.
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                int retry = 0;
                // The post-increment allows five mkdirs attempts (retry 0 to 4) before giving up
                // with false.
                while (retry++ < 5) {
                    if (file.mkdirs()) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }

        return false;
    }

    private static String getDirWithPath(String path) {
        // Both branches return path, so the result of creating the directory does not change what
        // callers get.
        if (mkDirIfNotExist(path)) {
            return path;
        } else {
            return path;
        }
    }

}
