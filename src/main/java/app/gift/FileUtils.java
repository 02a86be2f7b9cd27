/*
 * File system helpers for recursive deletion, path parsing, directory checks, reading text,
 * renaming, and writing objects as JSON. deleteRecursive and deletePath call each other to walk
 * into subdirectories. writeToFile first calls ensureParentDirectory, which depends on
 * getParentPath and isBlank.
 */
package app.gift;

import app.util2.FileUtil;
import app.base.io.IoUtils;
import app.util2.StringUtils;
import json.JsonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    @Deprecated
    public static boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        // Results of child deletions are ignored. If one fails, the directory stays non-empty and
        // the final delete returns false.
        for (File file2 : file.listFiles()) {
            if (file2.isFile()) {
                file2.delete();
            } else if (file2.isDirectory()) {
                deletePath(file2.getAbsolutePath());
            }
        }
        return file.delete();
    }

    @Deprecated
    public static boolean deletePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            return deleteRecursive(new File(path));
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * For example, "/a/b/c.txt" gives "/a/b" and "c.txt" with no separator gives "". Blank input,
     * including "null", is returned unchanged.
     */
    public static String getParentPath(String path) {
        if (isBlank(path)) {
            return path;
        }
        int lastIndexOf = path.lastIndexOf(File.separator);
        if (lastIndexOf == -1) {
            return "";
        }
        return path.substring(0, lastIndexOf);
    }

    /**
     * Returns "" when the directory is missing, unreadable or empty. Returns null when it has
     * files but none of their names ends with "svga". The check is a plain name suffix with no
     * dot, and the first match in listing order wins.
     */
    public static String findSvgaFile(String dir) {
        File[] listFiles = new File(dir).listFiles();
        if (listFiles == null || listFiles.length <= 0) {
            return "";
        }
        for (File file : listFiles) {
            if (file.getName().endsWith("svga")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Whitespace-only text and the literal "null" in any letter case also count as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    @Deprecated
    public static boolean isExistingDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static boolean hasFiles(String dirPath) {
        if (StringUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * True when the parent already is a directory or mkdirs created it. False when the path has no
     * parent part.
     */
    @Deprecated
    public static boolean ensureParentDirectory(String path) {
        String parentPath = getParentPath(path);
        if (isBlank(parentPath)) {
            return false;
        }
        File file = new File(parentPath);
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    @Deprecated
    public static String readFileToString(String path) {
        try {
            return FileUtil.readText(new File(path));
        } catch (Throwable unused) {
            return "";
        }
    }

    @Deprecated
    public static File renameFile(String dir, String oldName, String newName, boolean deleteIfExists) {
        if (!oldName.equals(newName)) {
            File file = new File(dir + "/" + oldName);
            File file2 = new File(dir + "/" + newName);
            if (!file.exists()) {
                return null;
            }
            if (file2.exists()) {
                if (deleteIfExists) {
                    file.delete();
                }
                return null;
            } else if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    @Deprecated
    public synchronized static boolean writeToFile(String path, Object contents) {
        String json = JsonUtils.toJson(contents);
        if (StringUtils.isEmpty(json)) {
            return false;
        }
        FileWriter fileWriter = null;
        try {
            ensureParentDirectory(path);
            fileWriter = new FileWriter(path, false);
            fileWriter.write(json);
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred.", e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }
}
