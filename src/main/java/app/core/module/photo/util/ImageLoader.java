/*
 * Sets Fresco image requests on drawee views, optionally resized, and decodes full pictures from
 * files on a single background thread. The decoded bitmap is sampled down to a target size and
 * posted back to the main thread through a callback with the caller's id. The display width and
 * height helpers supply the usual target size.
 */
package app.core.module.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loading for the photo selector: thumbnails through Fresco, full pictures decoded to fit
 * the screen.
 */
public final class ImageLoader {

    /**
     * One thread, so decodes run one at a time in the order they were asked for.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public interface BitmapCallback {
        void onBitmapLoaded(int id, Bitmap bitmap);
    }

    /**
     * setOldController lets Fresco reuse the view's current controller instead of building a fresh
     * one.
     */
    public static void loadImage(SimpleDraweeView view, String uri, ImageRequest.CacheChoice cacheChoice) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setCacheChoice(cacheChoice)
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    /** Loads uri resized to width x height. */
    public static void loadImage(SimpleDraweeView view, String uri, int width, int height,
                                 ImageRequest.CacheChoice cacheChoice) {
        // ResizeOptions has the pipeline decode the image smaller, near width x height, before it
        // is shown.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height))
                .setCacheChoice(cacheChoice)
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Decodes the file at path off the main thread, sampled down to about maxWidth x maxHeight,
     * and hands it with id to callback on the main thread; null when it can't be decoded.
     */
    public static void loadBitmap(final int id, final String path, final int maxWidth, final int maxHeight,
                                  final BitmapCallback callback) {
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                // The first decode reads only the header to learn outWidth and outHeight; no
                // pixels are allocated.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sampleSize = 1;
                // Doubles the sample while halving once more would still reach the bound on either
                // side. For example, 4000x3000 against 1080x1920: 4000/2 >= 1080 gives 2, then
                // 1000 and 750 are below both bounds, so it decodes at 2000x1500. With a bound of
                // 0 or less, or an unreadable header, the sample stays 1.
                while (maxWidth > 0 && maxHeight > 0
                        && (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight)) {
                    sampleSize *= 2;
                }
                // Must be switched off again, or the second decode would return no bitmap.
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(id, bitmap);
                    }
                });
            }
        });
    }
}
