/*
 * Builds the camera folder path under external storage, using a different folder name on vivo
 * devices. It creates the folder if it is missing and then returns the path.
 */
package com.pelvonia.amino.util.storage;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class MediaStorageUtil {
    private final static String SYSTEM_CAMERA_PATH = "/DCIM/Camera/";
    private final static String SYSTEM_CAMERA_PATH_VIVO = "/相机/";
    private static final String VIVO_PHONE_BRAND = "vivo";

    public static String getCameraPath() {
        StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
        // The comparison is exact and case-sensitive, so only a BRAND of exactly "vivo" picks the
        // alternate folder.
        if (Build.BRAND.equals(VIVO_PHONE_BRAND)) {
            path.append(SYSTEM_CAMERA_PATH_VIVO);
        } else {
            path.append(SYSTEM_CAMERA_PATH);
        }
        File picCameraFile = new File(path.toString());
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be created.
        if (!picCameraFile.exists() || !picCameraFile.isDirectory()) {
            picCameraFile.mkdirs();
        }
        return path.toString();
    }
}
