// Stand-in for PictureSelector 2.x (not served): makes the file a camera shot is written to.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PictureFileUtils {
    /** type 2 is a video (".mp4"), anything else an image (".jpg" unless format names a suffix). */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        File dir = !TextUtils.isEmpty(outputCameraPath) ? new File(outputCameraPath)
                : context.getExternalFilesDir(type == 2 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        String suffix = type == 2 ? ".mp4" : TextUtils.isEmpty(format) ? ".jpg" : format;
        String prefix = type == 2 ? "VID_" : "IMG_";
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }
}
