/*
 * Holds two static helpers for outgoing pictures. One shrinks and uprights a picture into a JPEG
 * copy; the other maps the EXIF orientation tag to a rotation in degrees, which the first one
 * uses.
 */
package com.quavatro.cyvozo.mechanism.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for pictures that are sent out.
 */
public class BitmapUtil {

    public static final int MAX_SIDE = 1920;
    public static final int QUALITY = 80;

    /**
     * Decodes srcPath scaled down so no side exceeds MAX_SIDE, turns it upright by its EXIF
     * orientation and writes it to dstPath as a JPEG. Returns false when the source can't be read
     * or the copy can't be written.
     */
    public static boolean compressPictureAndUpRight(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without loading pixels; an unreadable file leaves the
        // sizes at or below zero.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits: 4000x3000 goes 4000, 2000, 1000, so
        // sampleSize is 4 and about 1000x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int degree = readDegree(srcPath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same bitmap, which must not be recycled while still in
            // use.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs after compress or after a failure to open the file, so the decoded bitmap is
            // freed on every exit from here.
            bitmap.recycle();
        }
    }

    /**
     * Only the three plain rotations count; flipped or transposed orientations and read errors
     * give 0.
     */
    public static int readDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
