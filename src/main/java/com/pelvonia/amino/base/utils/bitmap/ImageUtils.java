package com.pelvonia.amino.base.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Pair;
import android.webkit.WebView;

/**
 * Reading image sizes and drawing views into bitmaps.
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
}
