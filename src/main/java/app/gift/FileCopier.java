package app.gift;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.shader.ZipUtils;

/**
 * Copies and unpacks downloaded gift resources. A read or write failure is thrown as IOException;
 * a missing source file gives false.
 */
public class FileCopier {

    /**
     * Copies the file to destPath, overwriting it and creating its parent directory.
     */
    public static boolean copyFile(String srcPath, String destPath) throws IOException {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    public static Boolean isCopySuc(String srcPath, String destPath) throws IOException {
        return copyFile(srcPath, destPath);
    }

    /**
     * Extracts the zip archive into destDir.
     */
    public static boolean unzip(String zipPath, String destDir) throws IOException {
        return ZipUtils.unzip(zipPath, destDir);
    }
}
