/*
 * Maps each kind of app file to a location. Most live under the app's internal files directory,
 * the Fresco cache under the external cache directory, and the share and cover images directly at
 * the external storage root. Only getTaskImagePath creates a directory; the other getters build
 * File objects without touching the disk, so callers must create any directories they need.
 */
package com.pelvonia.amino.util;

import android.os.Environment;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.io.FileBaseUtils;

import java.io.File;

public class StorageConfig {

    private StorageConfig() {

    }

    public static File getObjectSerialBaseDir(boolean isEncrypted) {
        return FileBaseUtils.createFile("StarStar", "objects", "",
                isEncrypted ? 2 : 0);
    }

    public static File getFrescoImageCacheDir() {
        // getExternalCacheDir returns null when external storage is unavailable, and new
        // File(null, child) then yields a relative "fresco_image" path.
        return new File(GlobalContext.getAppContext().getExternalCacheDir(), "fresco_image");
    }

    /**
     * 返回下载好的apk存放目录
     */
    public static File getApkCacheDir() {
        return new File(GlobalContext.getAppContext().getFilesDir(), "apk");
    }

    /**
     * 下载的安装包存放目录 (the one the FileProvider shares, FileUtils.getAppDownloadPath)
     */
    public static File getDownloadDir() {
        // Delegates to FileUtils so this directory stays identical to the one the app's download
        // code and FileProvider use.
        return new File(com.pelvonia.amino.star.utils.FileUtils.getAppDownloadPath());
    }

    public static File getRNCacheDir() {
        return new File(GlobalContext.getAppContext().getFilesDir(), "rn_cache");
    }

    /**
     * 图片保存的路径
     * @return
     */
    public static File getNewImagePath() {
        return new File(GlobalContext.getAppContext().getFilesDir(), "image");
    }


    public static File getSplashPath() {
        return new File(GlobalContext.getAppContext().getFilesDir(), "splash_ad");
    }

    /**
     * 分享图片保存路径
     *
     * @return
     */
    public static File getShareFile() {
        // Each call returns the same fixed file, so a new share image overwrites the previous one.
        return new File(Environment.getExternalStorageDirectory(), "share.png");
    }

    /**
     * 分享ins图片保存路径
     *
     * @return
     */
    public static File getShareInsFile() {
        return new File(Environment.getExternalStorageDirectory(), "shareins.png");
    }

    /**
     * 分享文件目录
     *
     * @return
     */
    public static File getShareDir() {
        return new File(GlobalContext.getAppContext().getFilesDir(), "share_dir");
    }

    /**
     * 任务图片目录，不存在时创建
     *
     * @return
     */
    public static File getTaskImagePath() {
        File file = new File(Environment.getExternalStorageDirectory(), "/amino_task/");
        // mkdir creates only this single level, and its boolean result is not checked, so the File
        // is returned even when creation fails.
        if (!file.exists()) file.mkdir();
        return file;
    }

    /**
     * 视频操作封面路径
     *
     * @return
     */
    public static File getVideoPath() {
        return new File(Environment.getExternalStorageDirectory(), "video_cover.png");
    }

}
