/*
 * Extracts a zip file entry by entry into a destination folder with ZipInputStream, creating
 * directories as needed. Any extracted ".zip" entry is then unpacked into a sibling folder with
 * the same name minus the extension. Returns true once the whole archive has been read, and false
 * if an exception stops it.
 */
package app.shader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    // Extracts the archive into destFolder; nested .zip entries are extracted next to themselves.
    public static boolean unzip(String fileToZip, String destFolder) throws IOException {
        FileInputStream fis = null;
        ZipInputStream zipIs = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fileToZip);
            zipIs = new ZipInputStream(fis);
            byte[] buffer = new byte[2048];
            while (true) {
                ZipEntry zipEntry = zipIs.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                // Entry names are appended to destFolder as they are, so "a/b.txt" lands in
                // destFolder/a/b.txt.
                File file = new File(destFolder + "//" + zipEntry.getName());
                // Parents are created for files too, because an archive need not list directory
                // entries before the files inside them.
                File fileParent = new File(file.getParentFile().getPath());
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    zipIs.closeEntry();
                } else {
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    fos = new FileOutputStream(file);
                    String extractedFileName = file.getAbsolutePath();
                    while (true) {
                        // A result of -1 marks the end of the current entry, not of the whole
                        // archive.
                        int size = zipIs.read(buffer);
                        if (size == -1) {
                            break;
                        }
                        fos.write(buffer, 0, size);
                    }
                    zipIs.closeEntry();
                    fos.flush();
                    // Each file stream is closed before the next entry reassigns fos.
                    fos.close();
                    if (extractedFileName.endsWith(".zip")) {
                        // For example, destFolder/skins/a.zip is unpacked into destFolder/skins/a.
                        // The nested result does not affect this call's return value.
                        unzip(extractedFileName, extractedFileName.substring(0, extractedFileName.lastIndexOf(".zip")));
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed after any streams that were opened are
            // closed; only a failure while closing propagates.
            e.printStackTrace();
            if (fos != null) {
                fos.close();
            }
            if (zipIs != null) {
                zipIs.close();
            }
            if (fis != null) {
                fis.close();
            }
            return false;
        } catch (Throwable th) {
            // Errors that are not Exceptions skip the handler above; they get the same cleanup and
            // are rethrown.
            if (fos != null) {
                fos.close();
            }
            if (zipIs != null) {
                zipIs.close();
            }
            if (fis != null) {
                fis.close();
            }
            throw th;
        }
        if (fos != null) {
            fos.close();
        }
        zipIs.close();
        fis.close();
        return true;
    }
}
