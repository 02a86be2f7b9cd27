/*
 * Decodes, scales, rotates, crops and compresses images from files and raw resources, and fetches
 * remote images through Fresco's image pipeline. compressImage reads a file's bounds and EXIF
 * rotation through getImageBounds and getExifRotation, picks a downscale ratio, and then either
 * copies the source or writes a scaled JPEG. compressAndRotate runs compressImage and then turns
 * the output upright through decodeFilePath and rotateBitmap. The fetch methods subscribe to a
 * Fresco data source and answer a BitmapCallback with a bitmap or null; fetchResizedBitmap also
 * reads and writes a cache file named after the URL through saveBitmap. saveBitmap and
 * saveBitmapToFile are static synchronized, so writes through them are serialized on the class
 * lock.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.base.AppContext;
import app.base.io.IoUtils;
import app.storage.AppDirs;
import app.util2.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding, scaling, rotating and compressing local images,
 * plus fetching remote images through the Fresco pipeline.
 */
public class BitmapUtils {

    /**
     * Callback for a Fresco-backed bitmap fetch. {@code path} is the URL that
     * was requested; {@code bitmap} may be null when the fetch failed.
     */
    public interface BitmapCallback {
        /**
         * The bitmap is either the result of createBitmap on the pipeline's bitmap or null; path
         * is the URL exactly as the caller passed it, even when it is empty.
         */
        void onResult(Bitmap bitmap, String path);
    }

    /**
     * Async fetch via Fresco without retries. A valid result is copied with
     * {@link Bitmap#createBitmap(Bitmap)} before being handed to the callback.
     */
    public static void fetchBitmap(final String url, final BitmapCallback callback) {
        // A retry count of 0 means the first failure is reported as null straight away.
        fetchBitmapWithRetry(url, callback, 0);
    }

    /**
     * retryCount is the number of extra attempts after a failure, so 2 allows up to three
     * requests. Each retry builds a new request and subscribes again; an empty or null URL is
     * answered synchronously on the calling thread.
     */
    public static void fetchBitmapWithRetry(final String url, final BitmapCallback callback, final int retryCount) {
        if (TextUtils.isEmpty(url)) {
            callback.onResult(null, url);
            return;
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, AppContext.getCallerContext());
        // UiThreadImmediateExecutorService runs the subscriber at once when already on the UI
        // thread and posts to it otherwise, so the callback always runs on the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null or recycled result is answered with null.
                if (isBitmapValid(bitmap)) {
                    // Fresco guarantees the subscriber's bitmap only inside this method, so the
                    // callback gets the createBitmap result rather than the pipeline's own
                    // reference.
                    Bitmap safe = Bitmap.createBitmap(bitmap);
                    callback.onResult(safe, url);
                } else {
                    callback.onResult(null, url);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Zero or a negative count stops the retries.
                if (retryCount <= 0) {
                    callback.onResult(null, url);
                } else {
                    fetchBitmapWithRetry(url, callback, retryCount - 1);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Load a Bitmap of the given width/height from a raw resource.
     */
    public static Bitmap loadScaledBitmap(Context context, int resource, int bitmapWidth, int bitmapHeight) {
        // Unwraps the drawable built by createScaledDrawable, which holds an RGB_565 bitmap
        // stretched to exactly the requested size.
        return createScaledDrawable(context, resource, bitmapWidth, bitmapHeight).getBitmap();
    }

    /**
     * Copies {@code srcFile} to {@code dstFile}; files above 100 KB that exceed
     * the size limits are downscaled and written as JPEG instead.
     */
    public static void compressImage(String srcFile, String dstFile) {
        // 100 KB is 102400 bytes; files at or below it are copied byte for byte and are never
        // decoded.
        long size = FileUtil.getFileLength(srcFile);
        if (size <= 100 * 1024) {
            FileUtil.copyFile(srcFile, dstFile);
            return;
        }
        int[] result = getImageBounds(srcFile);
        float width = result[0];
        float height = result[1];
        // The caps are 1080 wide and 1920 tall, but never larger than the image's own size.
        float maxHeight = height < 1920.0f ? height : 1920.0f;
        float maxWidth = width < 1080.0f ? width : 1080.0f;
        int rotation = getExifRotation(srcFile);
        // For sideways EXIF orientations the stored pixels are landscape, so the caps are swapped
        // to 1920 by 1080.
        if (rotation == 90 || rotation == 270) {
            maxHeight = 1080.0f;
            maxWidth = 1920.0f;
        }
        float ratio;
        // Images more than twice as long as they are wide, or the reverse, take this branch.
        if ((width / height > 2.0f) || (height / width > 2.0f)) {
            // Tall images, and wide images at most 960 high, are scaled to 540 wide; for example
            // 1000x3000 gives 1000/540 ≈ 1.85. Wide images taller than 960 are scaled to 960 high,
            // so 4000x1500 gives 1.5625.
            if ((width / height <= 2.0f) || (height <= 960.0f)) {
                if (width > 540) {
                    ratio = width / 540.0f;
                } else {
                    ratio = 1.0f;
                }
            } else {
                ratio = height / 960.0f;
            }
        } else {
            // Square images are limited by maxWidth. Bounds that cannot be
            // read come back as -1, every comparison fails, and that file is copied too.
            if ((width >= height) && (width > maxWidth)) {
                ratio = width / maxWidth;
            } else if ((width < height) && (height > maxHeight)) {
                ratio = height / maxHeight;
            } else {
                ratio = 1.0f;
            }
        }
        if (ratio <= 0) {
            ratio = 1;
        }
        // A ratio at or below 1 means no shrink is needed, so the file is copied unchanged.
        if (ratio <= 1.0) {
            FileUtil.copyFile(srcFile, dstFile);
            return;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // inSampleSize is an integer and the decoder rounds it down to a power of two. For
        // 3000x4000 the ratio is 4000/1920 ≈ 2.08, which truncates to 2, and the
        // createScaledBitmap call below finishes the scaling.
        opt.inSampleSize = (int) ratio;
        Bitmap bmp = BitmapFactory.decodeFile(srcFile, opt);
        if (bmp != null) {
            // The target size comes from the original bounds, not from the decoded bitmap; in the
            // example above this gives 1440x1920.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, (int) (width / ratio), (int) (height / ratio), true);
            FileOutputStream fos = null;
            boolean failed = false;
            try {
                fos = new FileOutputStream(dstFile);
                if (scaled != null) {
                    // The output is always JPEG at quality 90, even when the source was a PNG.
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                failed = true;
            } finally {
                bmp.recycle();
                if (scaled != null) {
                    scaled.recycle();
                }
                IoUtils.close(fos);
            }
            // On a write failure the original file is copied instead
            if (failed) {
                FileUtil.copyFile(srcFile, dstFile);
            }
        } else {
            // If the source cannot be decoded, the original file is copied as it is.
            FileUtil.copyFile(srcFile, dstFile);
        }
    }

    /**
     * Compresses {@code srcFile} and, when the image carries a rotation,
     * writes the rotated result to {@code dstFile} as JPEG.
     */
    public static void compressAndRotate(String srcFile, String dstFile) {
        long start = System.currentTimeMillis();
        int ext = getExifRotation(srcFile);
        // When a rotation is present, the compressed image goes to a sibling "_cmp" path, so the
        // rotated result can then be written to dstFile.
        String cmpFile = ext == 0 ? dstFile : dstFile + "_cmp";
        compressImage(srcFile, cmpFile);
        if (ext == 0) {
            return;
        }
        start = System.currentTimeMillis();
        Bitmap bitmap = decodeFilePath(cmpFile);
        // If the decode failed, rotateBitmap catches the resulting NullPointerException and
        // returns null, and the code falls through to the rename below.
        Bitmap newBitmap = rotateBitmap(bitmap, ext);
        if (bitmap != null) {
            bitmap.recycle();
        }
        boolean flag = false;
        if (newBitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dstFile);
                // The temporary file is deleted only after the rotated JPEG has been written
                // successfully.
                flag = newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                if (flag) {
                    File file = new File(cmpFile);
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                newBitmap.recycle();
                IoUtils.close(fos);
            }
            newBitmap.recycle();
        }
        if (!flag) {
            // If rotating or writing failed, the compressed but unrotated image is moved into
            // place, so dstFile still gets a result.
            FileUtil.renameFile(cmpFile, dstFile);
        }
    }

    /**
     * Delete the given file.
     */
    public static void deleteFile(File file) {
        // The boolean that delete returns is ignored, so a failed delete goes unnoticed.
        file.delete();
    }

    /**
     * Decode a raw resource to an ARGB_8888 Bitmap.
     */
    public static Bitmap decodeResource(Context context, int resource) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream input = null;
        try {
            input = context.getResources().openRawResource(resource);
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Decode a raw resource as RGB_565 and scale it to the given size.
     */
    public static BitmapDrawable createScaledDrawable(Context context, int resource, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream input = null;
        try {
            input = context.getResources().openRawResource(resource);
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        // Width and height are scaled separately, so the aspect ratio is not kept; a 200x100
        // source asked for 100x100 uses factors 0.5 and 1.
        bitmap = scaleBitmap(bitmap, bitmapWidth, bitmapHeight);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Decode a file to a Bitmap; returns null when it is missing or cannot be read.
     */
    public static Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // A missing file returns null without being opened; data that cannot be decoded also
            // makes decodeStream return null.
            if (file.exists()) {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeFilePath(String filePath) {
        // A null or empty path returns null before any File is created.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return decodeFile(new File(filePath));
    }

    public static int[] getImageBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; an unreadable file leaves both
        // sizes at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns a color bitmap cropped to a circular shape.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // ARGB_4444 keeps an alpha channel for the transparent corners, with 4 bits per channel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The canvas is cleared to fully transparent first, so everything outside the oval stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The oval fills the whole bitmap, so a non-square input becomes an ellipse rather than a
        // circle. The paint colour only needs to be opaque, because its RGB is replaced in the
        // next step.
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the oval was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns the shooting angle stored in the image EXIF, maybe is 0, 90,
     * 180, 270.
     */
    public static int getExifRotation(String filePath) {
        int rotationAngle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // A missing tag defaults to 1, the normal orientation. Flipped and transposed
            // orientations match no case and give 0, and so does any read failure.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationAngle;
    }

    @Deprecated
    public static Bitmap cropToSquare(Context context, Bitmap bitmap) {
        // A null or recycled input falls back to the decoded launcher icon.
        if (!isBitmapValid(bitmap)) {
            // Use the original icon for the exception process.
            return decodeResource(context, R.drawable.ic_launcher);
        }
        Bitmap result = null;
        try {
            // Takes a centered square whose side is the shorter dimension.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For 300x200 the side is 200, which gives offsets (50, 0).
            result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        } catch (Exception ne) {
            ne.printStackTrace();
            // If cropping throws, the original bitmap is returned uncropped.
            result = bitmap;
        }
        return result;
    }

    /**
     * Delivers the bitmap for {@code url} from the local cache file when it
     * exists; otherwise fetches it via Fresco resized to {@code width x height}
     * and stores a copy in the cache file.
     */
    public static void fetchResizedBitmap(String url, int width, int height, BitmapCallback callback) {
        // A width or height of zero is answered with null.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            callback.onResult(null, url);
            return;
        }

        // 尝试从本地获取
        String fileName = String.valueOf(url.hashCode());
        // The cache file name is the decimal string of the URL's hashCode, which can be negative.
        final String path = AppDirs.getImageDir() + fileName;
        final File file = new File(path);
        if (file.exists()) {
            IKLog.d("getBitmapFromUrl:文件已经存在" + file.getAbsolutePath());
            // A cache hit is decoded at full size, without the width and height limits, and
            // answered synchronously on the caller's thread; an unreadable cache file falls
            // through to a network fetch.
            Bitmap bitmap = decodeFile(file);
            if (isBitmapValid(bitmap)) {
                callback.onResult(bitmap, url);
                return;
            }
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, AppContext.getCallerContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource) {
                callback.onResult(null, url);
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (isBitmapValid(bitmap)) {
                    Bitmap safe = Bitmap.createBitmap(bitmap);
                    callback.onResult(safe, url);
                    // The callback gets the bitmap before the PNG write starts, and saveBitmap
                    // replaces any stale cache file.
                    saveBitmap(file, safe);
                } else {
                    callback.onResult(null, url);
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Scale the Bitmap to {@code bitmapWidth/bitmapHeight}.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        // A null bitmap makes this throw, because nothing is checked before getWidth.
        Matrix matrix = new Matrix();
        float scaleW = (float) bitmapWidth / bitmap.getWidth();
        float scaleH = (float) bitmapHeight / bitmap.getHeight();
        matrix.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                               bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap srcObj, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            // Filtering is off. A 90 or 270 degree rotation swaps the output's width and height.
            Bitmap bmp = Bitmap.createBitmap(srcObj, 0, 0, srcObj.getWidth(), srcObj.getHeight(), matrix, false);
            return bmp;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        // Null is returned whenever creating the rotated bitmap fails, including on a null source.
        return null;
    }

    public static Bitmap scaleBitmapByFactor(Bitmap srcObj, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        // Both sides are scaled by the same factor, so 0.5 turns 400x300 into 200x150, with
        // filtering.
        return Bitmap.createBitmap(srcObj, 0, 0, srcObj.getWidth(), srcObj.getHeight(), matrix, true);
    }

    /**
     * Whether the bitmap is valid: avoid the NullPointerException when read
     * NULL bitmap, and avoid the RuntimeException when getWidth() from a
     * recycled bitmap.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Save a Bitmap into a file.
     */
    public static synchronized void saveBitmap(File file, Bitmap bitmap) {
        // Any existing file is deleted before the write.
        saveBitmapToFile(file, bitmap, true);
    }

    public static synchronized void saveBitmapToFile(File file, Bitmap bitmap, boolean tryToDeleteFileWhenError) {
        if (!isBitmapValid(bitmap)) {
            return;
        }
        // Only when the flag is set is an existing file removed up front.
        if (tryToDeleteFileWhenError && file.exists()) {
            deleteFile(file);
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception is reported as a caught crash before the file is removed.
            CrashReport.postCatchedException(e);
            // On any failure the file is deleted whatever the flag says, so no half-written image
            // remains.
            deleteFile(file);
        } finally {
            IoUtils.close(stream);
        }
    }
}
