/*
 * Checks whether a native library is present in the app's native library directory. It maps a bare
 * library name to its platform file name, then scans that directory's entries for an exact match.
 */
package com.pelvonia.amino.base.utils.io;

import android.content.pm.ApplicationInfo;

import com.pelvonia.amino.base.utils.GlobalContext;

import java.io.File;

public class SoFileUtils {

    public static void downloadSoFile(){
    }

    private static void copyToNativeLibraryDir(){
    }

    public static boolean isSoFileExist(String soFileName){
        boolean isExist = false;

        // Compares against real file names: on Android, "foo" maps to "libfoo.so".
        String libraryName = System.mapLibraryName(soFileName);

        ApplicationInfo applicationInfo = GlobalContext.getApplicationInfo();

        String nativeLibraryDir = applicationInfo.nativeLibraryDir;

        File file = new File(nativeLibraryDir);

        File [] soFileList =  file.listFiles();

        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // result false.
        if(soFileList != null) {
            for (File tempSoFile : soFileList) {

                if (tempSoFile.getName().equals(libraryName)) {
                    isExist = true;
                }
            }
        }
        return isExist;

    }
}
