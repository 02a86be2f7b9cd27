/*
 * Extracts every entry of a ZIP archive into a destination directory, creating that directory and
 * any parent folders as needed. The String overload only wraps the path in a File and delegates to
 * the File overload. The File overload walks the entries in archive order and uses a
 * canonical-path check to stop with an IOException on the first entry that would resolve outside
 * the destination. It then skips directory entries and copies file entries through a 1 KB buffer.
 * The archive is closed in a finally block once entry iteration starts.
 */
package com.pelvonia.amino.base.utils.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipUtils {

    public static void unzip(String zipFile, String descDir) throws IOException {
        File pathFile = new File(zipFile);
        unzip(pathFile, descDir);
    }

    // 解压ZIP文件
    @SuppressWarnings("rawtypes")
    public static void unzip(File zipFile, String descDir) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        Enumeration entries = zip.entries();// 压缩包里的条目
        try {

        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();// 每个节点

            String zipEntryName = entry.getName();

            // Joins the destination and entry name with '/', then turns any literal '*' into '/';
            // for example, "out" and "a/b.txt" give "out/a/b.txt".
            String outPath = (descDir + "/" + zipEntryName).replaceAll("\\*", "/");
            // The check runs before anything is written for this entry, so an entry like
            // "../x.txt" aborts the whole extraction, and files from earlier entries stay on disk.
            if (!isInsideDir(new File(descDir + "/"), new File(outPath))) {
                zip.close();
                throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
            }
            InputStream in = zip.getInputStream(entry);

            // 判断路径是否存在，不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            // outPath always contains the '/' added by the join, so lastIndexOf never returns -1
            // above.
            if (!file.exists()) {
                file.mkdirs();
            }
            // 判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
            if (new File(outPath).isDirectory()) {
                // A directory entry such as "dir/" produces a path ending in '/', which the mkdirs
                // call above has just created, so its stream is closed unread.
                in.close();
                continue;
            }

            // 获取文件输出流
            FileOutputStream out = new FileOutputStream(outPath);
            try {
                // 读取流输出文件
                byte[] buf1 = new byte[1024];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        } finally {
            zip.close();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator to
     * the prefix stops "/data/out2/x" from counting as inside "/data/out".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
