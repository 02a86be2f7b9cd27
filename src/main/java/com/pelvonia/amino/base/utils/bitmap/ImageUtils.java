package com.pelvonia.amino.base.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvonia.amino.base.utils.GlobalContext;

import java.io.IOException;

/**
 * Reading image sizes, colours and orientation, and drawing views into bitmaps.
 */
public class ImageUtils {

    /**
     * Width and height of the image file at the path, read without decoding its pixels; null when
     * the file is not a readable image.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /**
     * The whole page of the web view, not only the part on screen, drawn into a bitmap.
     */
    public static Bitmap captureWebViewKitKat(WebView webView) {
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
        if (height <= 0) {
            height = webView.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loads the image (a URL or a file path) and hands its palette to the listener, or null when
     * the image can't be loaded. Call it on the main thread.
     */
    public static void getMainColor(String url, final Palette.PaletteAsyncListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onGenerated(null);
            return;
        }
        Glide.with(GlobalContext.getAppContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Palette.from(resource).generate(listener);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onGenerated(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** The colour as "#RRGGBB" (alpha dropped). */
    public static String int2Hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** How far the image file's EXIF orientation turns it clockwise: 0, 90, 180 or 270. */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
