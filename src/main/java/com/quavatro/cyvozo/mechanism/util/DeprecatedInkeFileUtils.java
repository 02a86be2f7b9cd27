/*
 * Static helpers for deleting, reading, renaming, copying and sizing files and for creating the
 * parent folder of a path. copyFile opens the source and passes it to writeFile, which calls
 * makeDirs on the destination before streaming bytes; makeDirs uses getFolderName and
 * isEmptyOrBlankOrNullStr to find that parent. Most methods report failure as false, null, "" or
 * -1, but copyFile and writeFile throw RuntimeException instead.
 */
package com.quavatro.cyvozo.mechanism.util;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.io.Files;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import app.util2.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class DeprecatedInkeFileUtils {

    private DeprecatedInkeFileUtils() {
    }

    @Deprecated
    public static boolean deleteFile(File file) {
        if (file == null)
            return false;
        if (!file.exists())
            return false;
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children == null) return file.delete();
        for (File f : children) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                // Subdirectories go through the String overload, which returns here after its
                // blank check.
                deleteFile(f.getAbsolutePath());
            }
        }
        return file.delete();
    }

    @Deprecated
    public static boolean deleteFile(String fileName) {
        if (StringUtils.isBlank(fileName))
            return false;
        // Any exception is swallowed and reported as false.
        try {
            File file = new File(fileName);
            return deleteFile(file);
        } catch (Exception e) {
        }
        return false;
    }

    @Deprecated
    public static String readFile(String filePath) {
        try {
            File file = new File(filePath);
            return Files.toString(file);
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * 修改文件名
     */
    @Deprecated
    public static File renameFile(String filefolder, String oldname, String newname, boolean isRemove) {
        // oldname must not be null; identical names return null without touching the disk.
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(filefolder + "/" + oldname);
            File newfile = new File(filefolder + "/" + newname);
            if (!oldfile.exists()) {
                return null;//重命名文件不存在
            }
            if (newfile.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                Logger.d("file: %s 已经存在!", newfile);
                // With isRemove the old file is deleted, but both branches return null, so the
                // result cannot tell the two outcomes apart.
                if (isRemove) {
                    oldfile.delete();
                    return null;
                }
                return null;
            } else {
                if (oldfile.renameTo(newfile)) {
                    return newfile;
                }
            }
        }

        return null;
    }

    /**
     * @Exception :: if filename contain path defined by "/",
     * ensure the path directory is exists.
     * eg: 重命名的文件路径为 /mnt/sdcard/test/aa/cc.png ,必须要确保 /aa/ 的路径存在，否则重命名失败。
     */
    @Deprecated
    public static boolean renameFile(String oldPath, String newPath) {
        // oldPath must not be null; identical paths return false.
        if (!oldPath.equals(newPath)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (!oldfile.exists()) {
                return false;//重命名文件不存在
            }
            if (newfile.exists()) {//目标文件已存在时先删除再重命名
                // The delete result is ignored; if the target survives, the renameTo result
                // decides.
                newfile.delete();
                boolean result = oldfile.renameTo(newfile);
                return result;
            } else {
                boolean result = oldfile.renameTo(newfile);
                return result;
            }
        }

        return false;
    }


    @Deprecated
    public static boolean isFileExists(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // Directories return false; only an existing regular file counts.
        return file.exists() && file.isFile();
    }

    /**
     * 拷贝文件,srcPath必须是文件
     */
    @Deprecated
    public static boolean copyFile(String srcPath, String destPath) {
        FileInputStream fis;
        try {
            // A missing source throws rather than returning false, so this method either returns
            // true or throws.
            fis = new FileInputStream(srcPath);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        File destFile = destPath != null ? new File(destPath) : null;

        return writeFile(destFile, fis, false);
    }

    /**
     * Takes ownership of byteInput: both streams are closed in finally on success or failure, and
     * append false truncates an existing file.
     */
    private static boolean writeFile(File file, InputStream byteInput, boolean append) {
        FileOutputStream fos = null;
        try {
            // Creates the parent folder of the target, not the target itself.
            makeDirs(file.getAbsolutePath());
            fos = new FileOutputStream(file, append);
            byte[] buffer = new byte[1024];
            int nLen;
            while ((nLen = byteInput.read(buffer)) != -1) {
                fos.write(buffer, 0, nLen);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(byteInput);
        }
        return true;
    }


    /**
     * 获取文件大小，如果不存在或不是文件，返回-1
     */
    @Deprecated
    public static long getFileSize(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return -1;
        }
        File file = new File(filePath);

        // An empty file gives 0; a directory gives -1, like a missing file.
        return file.exists() && file.isFile() ? file.length() : -1;
    }

    @Deprecated
    public static boolean makeDirs(String filePath) {
        // e.g. "/mnt/a/b.png" gives "/mnt/a", created with mkdirs unless it is already a
        // directory.
        String folderName = getFolderName(filePath);
        // A path with no separator, or directly under the root such as "/x", gives "" and returns
        // false.
        if (isEmptyOrBlankOrNullStr(folderName)) {
            return false;
        }
        File folder = new File(folderName);
        // If the folder path exists as a regular file, mkdirs fails and false is returned.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    private static String getFolderName(String filePath) {
        if (isEmptyOrBlankOrNullStr(filePath)) {
            return filePath;
        }
        int lastIndexSep = filePath.lastIndexOf(File.separator);
        return lastIndexSep == -1 ? "" : filePath.substring(0, lastIndexSep);
    }

    private static boolean isEmptyOrBlankOrNullStr(String str) {
        // The literal "null" in any case counts as empty, as do blank strings.
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }
}
