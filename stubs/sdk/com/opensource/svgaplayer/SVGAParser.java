// Stand-in for SVGAPlayer (not served): SVGA decoding needs the player's renderer and file model, which are not here,
// so every input (asset, stream, URL, cache) is read where it can be and answered with onError() on the main thread.
// Nothing is downloaded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SVGAParser {
    private static Executor threadPoolExecutor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setThreadPoolExecutor(ThreadPoolExecutor executor) {
        threadPoolExecutor = executor;
    }

    public Context getContext() {
        return context;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        SVGAVideoEntity cached = parseWithCacheKey(cacheKey(url));
        if (cached != null) mainHandler.post(() -> callback.onComplete(cached));
        else mainHandler.post(callback::onError);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try {
            decodeFromInputStream(context.getAssets().open(name), cacheKey("file:///assets/" + name), callback, true);
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        }
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        threadPoolExecutor.execute(() -> {
            try {
                byte[] buffer = new byte[8192];
                while (inputStream.read(buffer) != -1) {
                    // read through: there is no decoder for the bytes
                }
            } catch (IOException ignored) {
                // unreadable: onError below
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // already answered below
                    }
                }
            }
            mainHandler.post(callback::onError);
        });
    }

    public String cacheKey(URL url) {
        return cacheKey(url.toString());
    }

    public String cacheKey(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(str.hashCode());
        }
    }

    public File cacheDir(String cacheKey) {
        return new File(context.getCacheDir().getAbsolutePath() + "/" + cacheKey + "/");
    }

    /** No cached animation can be decoded here. */
    public SVGAVideoEntity parseWithCacheKey(String cacheKey) {
        return null;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
