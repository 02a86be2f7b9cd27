/*
 * Offers file helpers built on java.io: copy, write and read through streams, delete trees,
 * rename, query lengths and create parent directories. copyFile and copy open the source and
 * delegate to writeStream, which prepares the parent folder through ensureParentDir and
 * getParentPath before writing; writeText prepares the parent the same way. deleteFile and
 * deletePath call each other to remove directory trees, while deleteContents empties a folder but
 * keeps it.
 */
package app.util2;

import com.quavatro.cyvozo.logger.IKLog;

import app.base.io.IoUtils;
import app.util2.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具库
 */
@Deprecated
public class FileUtil {

    @Deprecated
    public static boolean copyFile(String tar, String des) {
        InputStream in = null;
        try {
            in = new FileInputStream(tar);
        } catch (FileNotFoundException e) {
            // A missing or unreadable source is raised as an unchecked exception rather than
            // returned as false.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        return writeStream(des == null ? null : new File(des), in, false);
    }

    @Deprecated
    public static boolean deleteFile(File f) {

        if (f == null) return false;

        if (!f.exists()) {
            return false;
        }

        if (f.isFile()) {
            return f.delete();
        }

        if (!f.isDirectory()) {
            return false;
        }

        File[] children = f.listFiles();
        // When the directory cannot be listed it is deleted directly, which succeeds only if it is
        // empty.
        if (children == null) return f.delete();
        for (File ff : children) {
            if (ff.isFile()) {
                ff.delete();
            } else if (ff.isDirectory()) {
                // Subdirectories go through deletePath, which calls back into deleteFile; child
                // results are ignored, and only the final delete of f decides the return value.
                deletePath(ff.getAbsolutePath());
            }
        }

        return f.delete();
    }

    @Deprecated
    public static boolean deletePath(String path) {
        if (StringUtils.isEmpty(path)) return false;

        try {
            return deleteFile(new File(path));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 得到文件长度，不存在或不是文件时返回 -1
     */
    @Deprecated
    public static long getFileLength(String filepath) {
        // -1 marks an empty path, a missing file or a directory, so an existing empty file can be
        // told apart because it returns 0.
        long filelen = -1;

        if (StringUtils.isEmpty(filepath)) {
            return filelen;
        }

        File f = new File(filepath);

        if (!f.exists() || !f.isFile()) {
            return filelen;
        }

        filelen = f.length();

        return filelen;
    }

    /**
     * 重命名目录下的文件
     * 1.源文件如果不存在则返回 null
     * 2.目标文件若已存在则返回 null，delete 为 true 时删除源文件
     */
    @Deprecated
    public static File renameInDir(String DirPath, String olePath, String newPath, boolean delete) {
        // Identical names return null without touching the disk; the paths are joined with a
        // forward slash.
        if (!olePath.equals(newPath)) {
            File oldFile = new File(DirPath + "/" + olePath);
            File newFile = new File(DirPath + "/" + newPath);
            if (!oldFile.exists()) {
                return null;
            }

            // An occupied target is never overwritten; with delete set, the source is dropped so
            // only the existing target remains.
            if (newFile.exists()) {
                IKLog.d("file: %s 已经存在!", newFile);
                if (delete) {
                    oldFile.delete();
                }
                return null;
            }

            if (oldFile.renameTo(newFile)) {
                return newFile;
            }
        }
        return null;
    }


    @Deprecated
    public static boolean renameFile(String olePath, String newPath) {
        if (!olePath.equals(newPath)) {
            File oldFile = new File(olePath);
            File newFile = new File(newPath);
            if (!oldFile.exists()) {
                return false;
            }

            // Unlike renameInDir, an existing target is deleted first so the rename can take its
            // place.
            if (newFile.exists()) {
                newFile.delete();
            }

            if (oldFile.renameTo(newFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取父目录地址
     */
    public static String getParentPath(String filepath) {
        if (isEmptyPath(filepath)) return filepath;

        int pos = filepath.lastIndexOf(File.separator);
        // For a/b/c.txt this gives a/b; a bare name such as c.txt gives an empty string, and so
        // does /c.txt, because the separator sits at index 0.
        return (pos == -1) ? "" : filepath.substring(0, pos);
    }

    /**
     * 路径是否为空
     */
    public static boolean isEmptyPath(String path) {
        // The literal text null in any letter case counts as empty, which catches paths built from
        // a null value by concatenation.
        return path == null || path.length() == 0 || "".equals(path.trim()) ||
            "null".equalsIgnoreCase(path);
    }

    /**
     * 确保父目录存在 并是目录
     */
    @Deprecated
    public static boolean ensureParentDir(String path) {
        String parent = getParentPath(path);
        // Bare file names and files directly under the root yield an empty parent and return
        // false.
        if (isEmptyPath(parent)) return false;

        File dir = new File(parent);
        boolean finish = false;

        if (dir.exists() && dir.isDirectory()) {
            finish = true;
        } else if (dir.mkdirs()) {
            finish = true;
        }

        return finish;
    }

    /**
     * Copies in 1024-byte chunks and closes both streams in every case, including the caller's
     * input stream. It returns true whenever it finishes normally, and I/O failures surface as
     * RuntimeException wrapping the cause. The result of ensureParentDir is not checked here, so a
     * parent that could not be made shows up when the output stream is opened.
     */
    public static boolean writeStream(File target, InputStream in, boolean append) {
        FileOutputStream out = null;
        boolean finish = false;
        try {
            ensureParentDir(target.getAbsolutePath());
            // append true adds to an existing file; false truncates it first.
            out = new FileOutputStream(target, append);

            byte[] bytes = new byte[1024];
            int c;

            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
            }

            out.flush();
            finish = true;

        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);

        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
        return finish;
    }

    public static void copy(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        // in is closed by writeStream, so it is not closed here.
        if (!writeStream(dst, in, false)) {
            throw new IOException("copy failed: " + src);
        }
    }

    /** Creates file and its missing parent directories; an existing file is kept. */
    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        // Failure in either step is raised as IOException naming the path that could not be
        // created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    /** Deletes everything inside dir, leaving dir itself. */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete cannot remove a non-empty
            // directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    public static long lastModified(File file) {
        return file.lastModified();
    }

    public static String readText(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int c;
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two chunks is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static void writeText(String text, File file) throws IOException {
        ensureParentDir(file.getAbsolutePath());
        // Opens without append, so any existing content is replaced.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
            out.flush();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
