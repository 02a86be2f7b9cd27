/*
 * Static helpers for deleting and measuring files on disk, and for checking whether a native
 * library is packaged with the app. removeFileOrDir hands an existing path to delAllFile. For a
 * plain file, delAllFile deletes it outright; for a directory, it deletes each file and empties
 * each subdirectory through delAllFile before delFolder removes it. getFileSizes sums a whole tree
 * by recursing into directories and asking getFileSize for each file.
 */
package com.quavatro.cyvozo.logger.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class IKLogFileUtils {
    /**
     * On a directory only its contents are removed; the directory named by dir itself stays, while
     * nested directories are deleted once emptied.
     */
    private static void delAllFile(String dir) {
        File file = new File(dir);
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            String[] fileList = file.list();
            for (int i = 0; i < fileList.length; i++) {
                // The separator check avoids doubling the separator when dir already ends with
                // one.
                File childFile = dir.endsWith(File.separator)
                        ? new File(dir + fileList[i])
                        : new File(dir + File.separator + fileList[i]);
                if (childFile.isFile()) {
                    childFile.delete();
                }
                if (childFile.isDirectory()) {
                    delAllFile(dir + "/" + fileList[i]);
                    delFolder(dir + "/" + fileList[i]);
                }
            }
        }
    }

    private static void delFolder(String path) {
        try {
            delAllFile(path);
            File f = new File(path.toString());
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                // A file that vanished between listing and this check is created empty and counts
                // as 0 bytes.
                file.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return size;
    }

    public static long getFileSizes(File dir) {
        long size = 0;
        File flist[] = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so such input sums
        // to 0.
        if (flist == null) {
            return 0;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    public static boolean isSoFileExist(Context context, String fileName) {
        // mapLibraryName turns a bare name into the platform file name, e.g. "foo" becomes
        // "libfoo.so" on Android; only the top level of nativeLibraryDir is searched.
        String soFileFullFileName = System.mapLibraryName(fileName);
        File soFile = new File(context.getApplicationInfo().nativeLibraryDir);
        File[] listFiles = soFile.listFiles();
        if (listFiles == null) return false;
        boolean isExit = false;
        for (File file : listFiles) {
            if (file.getName().equals(soFileFullFileName)) {
                isExit = true;
            }
        }
        return isExit;
    }

    public static void removeFileOrDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) return;
        delAllFile(dir);
    }
}
