/*
 * Produces rounded, scaled and blurred bitmaps and writes bitmaps to disk as PNG files.
 * loadBlurredBitmap downloads a 100x100 sized variant of an image on the io scheduler. If that
 * fails it uses a bundled drawable instead, and it rounds the corners either way. downloadAndBlur
 * runs a Fresco request with a box-blur postprocessor and copies the decoded bitmap. It saves the
 * copy through saveBitmapToPath and passes the saved path, or null, to a BlurCallback through
 * Fresco's UI-thread executor.
 */
package app.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.base.AppContext;
import app.util2.DensityUtils;
import app.fresco.util.BitmapDownloader;
import app.fresco.util.ImageUrlUtils;
import app.storage.AppDirs;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class BitmapUtils {
    /**
     * Caller context handed to Fresco with every fetch made by downloadAndBlur.
     */
    public static final String callerContext = "a";

    /**
     * Receives the position passed to downloadAndBlur and the saved PNG path. The path is null
     * when the fetch, the copy or the save failed.
     */
    public interface BlurCallback {
        void onBlurred(int position, String path);
    }

    public static Bitmap roundCorners(Bitmap bm, float cornerRadius) {
        return drawRoundedBitmap(bm, cornerRadius);
    }

    /**
     * The drawable is cast straight to BitmapDrawable, so the resource must be a bitmap drawable.
     * Any other drawable type throws ClassCastException.
     */
    public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableId) {
        return ((BitmapDrawable) ContextCompat.getDrawable(context, drawableId)).getBitmap();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Each scale factor is target size over source size, so the axes scale independently and
        // aspect ratio is not kept. For example, 200x100 to 100x100 gives factors 0.5 and 1.0. The
        // final argument turns on filtering.
        matrix.postScale(((float) width) / bitmap.getWidth(), ((float) height) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws a rounded rectangle as a mask into a new ARGB_8888 bitmap of the same size, then draws
     * the source over that mask.
     */
    public static Bitmap drawRoundedBitmap(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        // Under SRC_IN the source colour replaces this mask colour, so the mask only contributes
        // coverage.
        paint.setColor(-12434878);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so corner pixels outside the mask stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // keep only the source pixels inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return createBitmap;
    }

    /**
     * The sized url is built as soon as this method is called. The download waits until the
     * returned Observable is subscribed and then runs on Schedulers.io().
     */
    public static synchronized Observable<Bitmap> loadBlurredBitmap(String imageUrl) {
        String sizedUrl = ImageUrlUtils.buildSizedUrl(imageUrl, 100, 100);
        return Observable.fromCallable(new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap = BitmapDownloader.downloadBitmap(sizedUrl);
                // A missing or recycled download falls back to the small default head drawable, so
                // the fallback image is emitted instead.
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = BitmapUtils.getBitmapFromDrawable(AppContext.getContext(), R.drawable.default_head_small);
                }
                // The corner radius is 25dp converted to pixels for the current device density.
                return BitmapUtils.roundCorners(bitmap, DensityUtils.dpToPx(AppContext.getContext(), 25.0F));
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void downloadAndBlur(int position, String imageUrl, int blurRadius, BlurCallback callback) {
        try {
            // The blur postprocessor runs 6 iterations at blurRadius, and Fresco applies it to the
            // decoded image before delivery.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setPostprocessor(new IterativeBoxBlurPostProcessor(6, blurRadius)).build();
            Fresco.getImagePipeline().fetchDecodedImage(request, callerContext).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    Bitmap bitmap2 = null;
                    // The copy is taken because the bitmap handed to this callback is only usable
                    // inside it. When the bitmap is unavailable, bitmap2 stays null and the save
                    // below returns false.
                    if (BitmapDownloader.isBitmapAvailable(bitmap)) {
                        try {
                            bitmap2 = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                        } catch (Exception e2) {
                            IKLog.d(e2.getMessage());
                        }
                    }
                    // The file name depends only on position, so a later blur for the same
                    // position overwrites it. The callback receives this path only if the save
                    // succeeded, otherwise a null path.
                    String str = AppDirs.getImageDir() + "blurBitmap_" + position + ".png";
                    boolean saved = BitmapUtils.saveBitmapToPath(str, bitmap2);
                    if (callback != null) {
                        callback.onBlurred(position, saved ? str : null);
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (callback != null) {
                        callback.onBlurred(position, null);
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e2) {
            // Errors while building the request are logged and reported as a null path.
            e2.printStackTrace();
            if (callback != null) {
                callback.onBlurred(position, null);
            }
        }
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Deletes any existing file first, then writes the bitmap as PNG. The quality value has no
     * effect for PNG. Returns false straight away for a null or recycled bitmap.
     */
    public static synchronized boolean saveBitmap(File file, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return false;
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            file.delete();
            return false;
        } catch (IOException e3) {
            e3.printStackTrace();
            file.delete();
            return false;
        } catch (Exception e4) {
            e4.printStackTrace();
            file.delete();
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            file.delete();
            return false;
        }
    }

    /**
     * Rejects an invalid bitmap and an empty path before any file is touched.
     */
    public static boolean saveBitmapToPath(String path, Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return saveBitmap(new File(path), bitmap);
    }
}
