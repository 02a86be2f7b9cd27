package com.quavatro.cyvozo.business.imchat.ui.utils;

import android.graphics.BitmapFactory;

/**
 * Picture sizes read from the file header, without decoding the pixels.
 */
public class BitmapUtils {

    /**
     * {width, height} of the picture at path; {-1, -1} when it can't be read.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
