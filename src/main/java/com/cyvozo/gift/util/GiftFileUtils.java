/*
 * Static file-system helpers for gift resources: writing an object as JSON to a path, renaming,
 * finding the first bundle, svga or .json file in a directory, existence checks, recursive
 * deletion and reading text. serial2Json2File relies on makeDirs, which takes the parent folder
 * from getFolderName, so a path without a separator gets no folder created. Failures are mostly
 * reported as false, null or an empty string rather than thrown. serial2Json2File is the
 * exception, wrapping IOException in RuntimeException.
 */
package com.cyvozo.gift.util;

import com.quavatro.cyvozo.base.utils.io.Files;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import app.util2.StringUtils;
import com.quavatro.cyvozo.json.Jsons;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class GiftFileUtils {
    private GiftFileUtils() {
    }

    /**
     * Synchronized on the class, so two writes through this method never interleave. It returns
     * true once the text has been handed to the writer.
     */
    @Deprecated
    public static synchronized boolean serial2Json2File(String filePath, Object messageHandler) {
        String json = Jsons.toJson(messageHandler);
        if (DeprecatedStringUtils.isEmptyOrBlankOrNullStr(json)) {
            return false;
        } else {
            FileWriter writer = null;

            try {
                // The parent directory is created first because FileWriter cannot open a file in a
                // missing folder, and makeDirs's result is not checked. Append is false, so any
                // previous content is replaced.
                makeDirs(filePath);
                writer = new FileWriter(filePath, false);
                writer.write(json);
                return true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred.", e);
            } finally {
                // Runs after both the return and the exception, so the writer is closed on either
                // path.
                IOUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Renames Path/oldFileName to Path/newFileName and returns the new File only when renameTo
     * succeeds. Identical names, a missing source, an existing target or a failed rename all give
     * null.
     */
    @Deprecated
    public static File renameFile(String Path, String oldFileName, String newFileName, boolean delete) {
        if (!oldFileName.equals(newFileName)) {
            File oldFile = new File(Path + "/" + oldFileName);
            File newFile = new File(Path + "/" + newFileName);
            if (!oldFile.exists()) {
                return null;
            }

            if (newFile.exists()) {
                // With delete set and the target present, the old file is removed instead of
                // renamed and null is still returned, leaving the existing target in place.
                if (delete) {
                    oldFile.delete();
                } else {
                    return null;
                }
            } else if (oldFile.renameTo(newFile)) {
                return newFile;
            }
        }
        return null;
    }

    /**
     * Returns the absolute path of the first entry, in listFiles order, whose name ends with
     * "bundle". It returns an empty string when the directory has no such entry or cannot be
     * listed, and null when the path does not exist.
     */
    public static String getBundleFileName(String bundleDirPath) {
        File file = new File(bundleDirPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            String path = "";
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    if (file1.getName().endsWith("bundle")) {
                        return file1.getAbsolutePath();
                    }
                }
            }
            return path;
        }
        return null;
    }

    /**
     * Unlike getBundleFileName, a listable non-empty directory with no svga entry yields null,
     * while an empty or unlistable one yields an empty string.
     */
    public static String getSvgaFileName(String bundleDirPath) {
        File file = new File(bundleDirPath);
        File[] files = file.listFiles();
        String path = null;
        if (files != null && files.length > 0) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("svga")) {
                    path = file1.getAbsolutePath();
                    return path;
                }
            }
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Returns "" both when the directory cannot be listed and when no entry ends in ".json".
     */
    public static String getJsonFileName(String bundleDirPath) {
        File file = new File(bundleDirPath);
        String path = "";
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith(".json")) {
                    path = file1.getAbsolutePath();
                    return path;
                }
            }
        }
        return path;
    }

    @Deprecated
    public static boolean isFolderExist(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    public static boolean isFileExists(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isFile();
    }

    /**
     * True only for an existing directory holding at least one entry of any kind. Entry names are
     * not checked.
     */
    public static boolean isGiftExist(String giftDirPath) {
        if (StringUtils.isBlank(giftDirPath)) {
            return false;
        } else {
            File giftDir = new File(giftDirPath);
            if (!giftDir.exists() || !giftDir.isDirectory()) {
                return false;
            }
            File[] imageFiles = giftDir.listFiles();
            return imageFiles != null && imageFiles.length != 0;
        }
    }

    /**
     * Any Throwable, including a missing file, becomes an empty string, so an empty file and a
     * failed read look the same to the caller.
     */
    @Deprecated
    public static String readFile(String path) {
        try {
            return Files.toString(new File(path));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns null rather than an empty list when reading fails.
     */
    @Deprecated
    public static List<String> readLines(File file) {
        try {
            return Files.readLines(file);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Deletes a file, or a directory after clearing its children depth-first through the String
     * overload. The result reports only whether f itself was removed, not whether each child
     * delete worked.
     */
    @Deprecated
    public static boolean deleteFile(File f) {
        if (f == null) {
            return false;
        } else if (!f.exists()) {
            return false;
        } else if (f.isFile()) {
            return f.delete();
        } else if (!f.isDirectory()) {
            return false;
        } else {
            File[] files = f.listFiles();

            for (File item : files) {
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteFile(item.getAbsolutePath());
                }
            }

            // A directory can only be deleted once it is empty, so this comes after the loop.
            return f.delete();
        }
    }

    /**
     * Blank paths and any exception thrown while deleting give false.
     */
    @Deprecated
    public static boolean deleteFile(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        } else {
            try {
                return deleteFile(new File(path));
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Ensures the parent directory of filePath exists. It returns true if the directory already
     * exists or mkdirs created it, and false if no parent can be taken from the path.
     */
    @Deprecated
    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        if (isEmptyOrBlankOrNullStr(folderName)) {
            return false;
        } else {
            File folder = new File(folderName);
            return folder.exists() && folder.isDirectory() ? true : folder.mkdirs();
        }
    }

    private static String getFolderName(String filePath) {
        if (isEmptyOrBlankOrNullStr(filePath)) {
            return filePath;
        } else {
            // Uses the last separator, so "/a/b/c.json" gives "/a/b" and "c.json" gives "". Null
            // or blank input is returned unchanged.
            int filePosi = filePath.lastIndexOf(File.separator);
            return filePosi == -1 ? "" : filePath.substring(0, filePosi);
        }
    }

    /**
     * Treats the literal text "null" in any case, e.g. "NULL", as empty, alongside null, empty and
     * whitespace-only strings.
     */
    private static boolean isEmptyOrBlankOrNullStr(String str) {
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

}
