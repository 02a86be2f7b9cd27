/*
 * Downloads an image on a new thread per call with HttpURLConnection, decodes it with
 * BitmapFactory, and posts the bitmap to the main thread to set it on the ImageView. Any failure
 * is logged and leaves the view as it was before the load, and a stream that does not decode to a
 * bitmap is ignored.
 */
package com.quavatro.cyvozo.h5container.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the title bar icons that a page names by URL.
 */
public class ImageLoader {
    private static final String TAG = "H5ImageLoader";
    private final Handler mainHandler;

    public ImageLoader(Context context) {
        // Falls back to the process main looper when the context returns none.
        mainHandler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    /**
     * Keeps the view's own (default) icon until the image has loaded.
     */
    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    /**
     * Clears the view's own icon first, so nothing shows until the image has loaded.
     */
    public void loadNoDefaultImage(String url, ImageView view) {
        view.setImageDrawable(null);
        load(url, view);
    }

    private void load(final String url, final ImageView view) {
        // Network work must stay off the Android main thread, so each call starts its own thread,
        // and nothing cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        // An ImageView may only be touched from the main thread, so setting the
                        // bitmap is posted there.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load " + url, e);
                } finally {
                    // Disconnecting in finally releases the connection even when opening, reading
                    // or decoding fails.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
