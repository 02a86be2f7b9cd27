/*
 * Maps each URL to a file in a directory chosen by the subclass, naming it after the URL's hash
 * code, with a ".tmp" variant used while the file is still being written. The constructor creates
 * the directory if it is missing. Because the superclass constructor calls getCacheRoot before
 * subclass fields are set, that method must not depend on those fields. clear deletes the
 * directory's direct entries.
 */
package com.quavatro.cyvozo.business.audio.base.fileloader;

import android.content.Context;

import java.io.File;

/**
 * 文件缓存
 **/
public abstract class FileCache {
    public static final String TMP_SUFFIX = ".tmp";

    private File cacheDir;

    public FileCache(Context context) {
        // The context argument is not used; only the path from getCacheRoot decides where the
        // cache lives.
        cacheDir = new File(getCacheRoot());

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    // 获取完整的文件
    public File getFile(String url) {
        File f = null;
        if (url != null) {
            String filename = this.getFileName(url);
            f = new File(cacheDir, filename);
        }
        return f;
    }

    // 获取临时文件
    public File getTmpFile(String url) {
        File f = null;
        if (url != null) {
            String filename = this.getTmpFileName(url);
            f = new File(cacheDir, filename);
        }
        return f;
    }

    public String getFileName(String url) {
        if (url == null) {
            return "";
        }
        // The name is the decimal form of String.hashCode, which can be negative (for example
        // "-1234"), and equal hash codes map to the same file.
        return String.valueOf(url.hashCode());
    }

    // 文件下载到tmp中，完成之后rename
    public String getTmpFileName(String url) {
        if (url == null) {
            return "";
        }
        return getFileName(url) + TMP_SUFFIX;
    }

    public abstract String getCacheRoot();

    public void clear() {
        // listFiles returns null when the directory is missing or unreadable, so nothing is
        // deleted then; File.delete does not remove a non-empty subdirectory.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
