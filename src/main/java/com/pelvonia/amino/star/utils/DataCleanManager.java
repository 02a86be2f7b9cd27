package com.pelvonia.amino.star.utils;

import android.content.Context;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.ixvivo.starstar.R;

import java.io.File;

import app.storage.FileSizes;

/**
 * Size and clearing of the app's cache folders: the internal one and, when there is external
 * storage, the external one. The settings screen's "clear cache" item uses both.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /** The formatted size of both cache folders, as FileSizes.formatFileSize writes it. */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return FileSizes.formatFileSize(size);
    }

    /** Empties both cache folders, then tells the user how much was freed. */
    public static void clearAllCache(Context context, String cacheSize) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        HqToastUtils.showToast(context.getString(R.string.clean_cache_done, cacheSize));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
