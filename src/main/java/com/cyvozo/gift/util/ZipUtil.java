/*
 * Extracts a zip archive into a directory, recreating its folders and skipping entries whose
 * resolved path falls outside the destination. Any nested .zip it writes is unpacked into a
 * sibling folder named without the extension. zipToFile returns true once every entry has been
 * processed. Exceptions in the loop are printed and give false, and streams are closed in finally,
 * where close errors can still surface as IOException.
 */
package com.cyvozo.gift.util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public ZipUtil() {
    }

    public static boolean zipToFile(String targetPath, String Path) throws IOException {
        // Keeps the source archive.
        return zipToFile(targetPath, Path, false);
    }

    public static boolean zipToFile(String targetPath, String Path, boolean deleteSource) throws IOException {
        boolean success = false;
        FileOutputStream out = null;
        FileInputStream fis = null;
        ZipInputStream zin = null;

        try {
            fis = new FileInputStream(targetPath);
            // The charset-aware ZipInputStream constructor exists from API 24, where entry names
            // are decoded as GBK. Older versions fall back to the default UTF-8 decoding.
            zin = Build.VERSION.SDK_INT >= 24 ? new ZipInputStream(fis, Charset.forName("gbk")) : new ZipInputStream(fis);
            ZipEntry entry = null;
            byte[] b = new byte[2048];
            String fileName = null;
            // Canonical destination with a trailing separator, so a sibling such as "/data/gift2"
            // cannot pass a prefix check meant for "/data/gift".
            String destDir = new File(Path).getCanonicalPath() + File.separator;

            while ((entry = zin.getNextEntry()) != null) {
                // The doubled slash does no harm because the check below compares canonical paths.
                // With Path "/data/g", entry "a/b.png" resolves to "/data/g/a/b.png" and is kept,
                // while "../x" resolves to "/data/x" and is skipped.
                File file = new File(Path + "//" + entry.getName());
                // skip entries that would land outside the destination directory
                if (!file.getCanonicalPath().startsWith(destDir)) {
                    zin.closeEntry();
                    continue;
                }
                File temp = new File(file.getParentFile().getPath());
                if (entry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    zin.closeEntry();
                } else {
                    // Parent folders are created on demand because an archive may list files
                    // without their directory entries.
                    if (!temp.exists()) {
                        temp.mkdirs();
                    }

                    out = new FileOutputStream(file);
                    fileName = file.getAbsolutePath();

                    int len;
                    while ((len = zin.read(b)) != -1) {
                        out.write(b, 0, len);
                    }

                    zin.closeEntry();
                    out.flush();
                    // The file is closed before a nested extraction reads it.
                    out.close();
                    // nested archives are unpacked next to themselves
                    if (fileName.endsWith(".zip")) {
                        // For "/data/g/inner.zip" this extracts into "/data/g/inner". The nested
                        // archive is kept, and its result is ignored.
                        zipToFile(fileName, fileName.substring(0, fileName.lastIndexOf(".zip")));
                    }
                }
            }

            // The source is deleted only after all entries were handled without an exception.
            if (deleteSource) {
                File dirFile = new File(targetPath);
                dirFile.delete();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }

            if (zin != null) {
                zin.close();
            }

            if (fis != null) {
                fis.close();
            }

        }

        return success;
    }

    /**
     * True for any existing path, file or directory, when the string is non-null and not blank.
     */
    public static boolean fileIsExists(String strFile) {
        if (strFile != null && strFile.trim().length() > 0) {
            try {
                File f = new File(strFile);
                if (!f.exists()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

}
