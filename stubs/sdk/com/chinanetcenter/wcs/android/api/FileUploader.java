// Stand-in for the Wangsu WCS upload SDK (not served): its upload host cannot be reached from here, so an upload sends
// nothing and fails with "upload service is not available".
package com.chinanetcenter.wcs.android.api;

import android.content.Context;

import com.chinanetcenter.wcs.android.listener.SliceUploaderBase64Listener;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class FileUploader {

    public static void setUploadUrl(String uploadUrl) {
    }

    public static void setParams(ParamsConf conf) {
    }

    public static void setBlockConfigs(int sliceSize, int blockSize) {
    }

    public static void sliceUpload(String tag, Context context, String uploadToken, File file, HashMap<String, String> callbackBody,
                                   SliceUploaderBase64Listener listener) {
        HashSet<String> errors = new HashSet<>();
        errors.add("upload service is not available");
        listener.onSliceUploadFailed(errors);
    }
}
