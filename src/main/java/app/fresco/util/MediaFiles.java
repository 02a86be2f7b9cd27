/*
 * File and media-store helpers: they create directories and empty files, write a Bitmap to a path,
 * find the camera folder, and register an image with the system MediaStore along with a
 * media-scanner broadcast. saveBitmapToPath turns a path into a File through toFileOrNull, then
 * saveBitmap has ensureFile recreate the target before compressing into it. addToMediaStore checks
 * that the file exists, inserts it with insertImage, which reads its EXIF rotation through
 * readExifRotation, then broadcasts a scan for it.
 */
package app.fresco.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaFiles {

    /**
     * ensure whether the directory exist, if not created the new directory
     */
    public static boolean ensureDirectory(final File dir) {
        // Returns true only when dir ends up a directory: an existing plain file at that path
        // gives false, and mkdirs also creates any missing parents.
        if (null == dir)
            return false;
        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * recreates the file as a new empty file, creating parent directories as needed
     */
    public static boolean ensureFile(final File f) {
        // Any existing file is deleted first, so its contents are lost. A bare name with no parent
        // has a null getParentFile, which ensureDirectory rejects, so such a File gives false, as
        // does a failing or throwing createNewFile.
        if (null == f)
            return false;
        if (f.exists() && !f.delete())
            return false;
        if (!ensureDirectory(f.getParentFile()))
            return false;
        try {
            return f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据BItmap和路径保存文件
     */
    public static boolean saveBitmap(
            final Bitmap bmp, final File f, final Bitmap.CompressFormat format, final boolean recycle) {
        if (isEmptyBitmap(bmp) || !ensureFile(f))
            return false;
        boolean result = false;
        OutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(f));
            // Quality 100 is the highest setting for lossy formats; PNG ignores it.
            result = bmp.compress(format, 100, stream);
            // The bitmap is recycled only after compress ran and only when recycle is set; if
            // opening the stream throws, the catch returns false and the bitmap is left
            // unrecycled.
            if (recycle && !bmp.isRecycled())
                bmp.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 保存一张BItmap到某条路径上
     */
    public static boolean saveBitmapToPath(
            final Bitmap bmp, final String path, final Bitmap.CompressFormat format, final boolean recycle) {
        final File f = toFileOrNull(path);
        return saveBitmap(bmp, f, format, recycle);
    }

    public static File toFileOrNull(final String path) {
        // A null, empty or whitespace-only path gives null, which saveBitmap then rejects through
        // ensureFile.
        if (isBlank(path))
            return null;
        return new File(path);
    }

    /**
     * null, an empty string and a string of only spaces and tabs all return true; a string with
     * any letter returns false at its first non-whitespace character.
     */
    public static boolean isBlank(final String src) {
        if (null == src)
            return true;
        final int len = src.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(src.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isEmptyBitmap(final Bitmap bmp) {
        // A bitmap with zero width or height counts as empty, the same as null.
        if (null == bmp || 0 == bmp.getWidth() || 0 == bmp.getHeight())
            return true;
        return false;
    }

    public static boolean fileExists(final String path) {
        final File f = toFileOrNull(path);
        return null != f && f.exists();
    }

    /**
     * broadcast media scanner
     */
    public static void broadcastMediaScan(final Context context, final String file) {
        // Only existing files under the external storage root are announced. The check is a plain
        // string prefix test on the path as given, so a relative path never matches.
        File f = new File(file);
        if (!f.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(f);
        File sd = Environment.getExternalStorageDirectory();
        if (sd == null) {
            return;
        }
        String sdStr = sd.getPath();
        if (sdStr == null){
            return;
        }
        if (!file.startsWith(sdStr)) {
            return;
        }
        if (context != null) {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",uri));
        }
    }

    /**
     * 获取相机存放的文件夹
     */
    public static String getCameraDirectory() {
        String directory = null;
        File sdDir = Environment.getExternalStorageDirectory();
        // Returns null when external storage is not mounted or the folder cannot be created.
        if (sdDir != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 照片保存到 /sdcard/DCIM/Camera 文件夹下面
            directory = sdDir.getAbsolutePath() + "/DCIM/Camera";
            String device = Build.MANUFACTURER;
            // When the manufacturer string contains the checked literal, the root-level Camera
            // folder is used only if it already exists; otherwise the DCIM/Camera path stands.
            if (device != null && device.toLowerCase().contains("meizu")) {
                directory = sdDir.getAbsolutePath()+ "/Camera";
                File file = new File(directory);
                if(!file.exists()) {
                    directory = sdDir.getAbsolutePath() + "/DCIM/Camera";
                }
            }
            File directoryFile = new File(directory);
            if(!directoryFile.exists()) {
                if(!directoryFile.mkdirs()) {
                    return null;
                }
            }
        }
        return directory;
    }

    /**
     * 插入到系统的媒体数据库中
     */
    public static Uri insertImage(final Context context, final String path) {
        final File file = new File(path);
        if (!file.exists())
            return null;
        ContentResolver cr = context.getContentResolver();
        int degrees = readExifRotation(path);
        // DATE_TAKEN is stored in milliseconds while DATE_MODIFIED and DATE_ADDED take seconds,
        // hence the division: 123456 ms becomes 123 s.
        final long DATE_TAKEN = System.currentTimeMillis();
        final long size = file.length();
        final String filename = file.getName();
        Uri uri = null;
        // Initial capacity 7 matches the seven columns put below.
        ContentValues contentValues = new ContentValues(7);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, DATE_TAKEN);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, DATE_TAKEN / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, DATE_TAKEN / 1000);
        contentValues.put(MediaStore.Images.Media.DATA, path);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Images.Media.ORIENTATION, degrees);
        contentValues.put(MediaStore.Images.Media.SIZE, size);
        // Any Throwable from the insert, not only exceptions, becomes a null result; a null
        // resolver also returns null.
        if (null != cr) {
            try {
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Throwable exception) {
                uri = null;
            }

        }
        return uri;
    }

    /**
     * 读取图片的方向信息
     */
    public static int readExifRotation(final String path) {
        if (null == path)
            return 0;
        // The extension test is case-insensitive, so A.JPG passes; any other extension returns 0
        // without opening the file.
        if ( !(path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg")
                || path.toLowerCase().endsWith(".img")
                || path.toLowerCase().endsWith(".ing")||path.toLowerCase().endsWith(".dat")) )
            return 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // Only rotations of 90, 180 and 270 map to degrees; normal, flipped and transposed
            // values, a missing tag and an unparsable number all end at 0.
            if (orientation != null && orientation.length() > 0) {
                int tagOrientation = Integer.parseInt(orientation);
                switch (tagOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        } catch (Exception exception) {
        }
        return 0;
    }


    /**
     * inserts the image into the media store and requests a media scan
     */
    public static void addToMediaStore(final Context context, final String target) {
        // The Uri returned by insertImage is not used, and the scan broadcast is sent whether or
        // not the insert succeeded.
        if (!TextUtils.isEmpty(target) && MediaFiles.fileExists(target)) {
            MediaFiles.insertImage(context, target);
            MediaFiles.broadcastMediaScan(context, target);
        }
    }
}
