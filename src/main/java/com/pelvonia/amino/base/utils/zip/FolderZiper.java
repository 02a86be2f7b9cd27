package com.pelvonia.amino.base.utils.zip;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;

/**
 * Packs a folder into one zip file.
 */
public class FolderZiper {

    private FolderZiper() {
    }

    /**
     * Entries are the folder's files by their paths below the folder; an existing zip is replaced.
     */
    public static void zipFolder(String srcFolder, String destZipFile) {
        File zip = new File(destZipFile);
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipUtil.pack(new File(srcFolder), zip);
    }
}
