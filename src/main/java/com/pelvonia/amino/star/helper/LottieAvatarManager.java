/*
 * Builds Lottie avatar animations from zip files on disk and caches the returned LottieTask
 * objects by an integer type in an LRU cache of 100 entries. Type 0 is rebuilt from its file on
 * every call, while any other type is loaded once and then served from the cache, whatever path is
 * passed later. A missing file makes the method return null. The caller gets the composition
 * through the returned LottieTask, which Lottie completes asynchronously.
 */
package com.pelvonia.amino.star.helper;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.ZipInputStream;

public class LottieAvatarManager {
    /**
     * Key is the type passed to getLottieAvatar; value is the task built for it.
     */
    private LruCache<Integer, LottieTask<LottieComposition>> lottieAvatarCache;
    private static LottieAvatarManager mInstance;
    private FileInputStream fileInputStream;
    private ZipInputStream zipinputstream;
    private LottieTask<LottieComposition> lottieCompositionLottieTask;


    private LottieAvatarManager() {
        lottieAvatarCache = new LruCache<>(100);
    }


    public static LottieAvatarManager getInstance() {
        if (mInstance == null) {
            mInstance = new LottieAvatarManager();
        }
        return mInstance;
    }


    /**
     * Example: with type 3 already cached, the cached task is returned and path is never opened;
     * with type 0, path is read again every time.
     */
    public LottieTask<LottieComposition> getLottieAvatar(String path, int type) {

        try {
            if (type == 0) {
                File file = new File(path);
                fileInputStream = new FileInputStream(file);
                zipinputstream = new ZipInputStream(fileInputStream);
                // For type 0, Lottie's own composition cache is keyed by the file path.
                lottieCompositionLottieTask = LottieCompositionFactory.fromZipStream(zipinputstream, path);
                lottieAvatarCache.put(type,lottieCompositionLottieTask);
            } else {
                lottieCompositionLottieTask = lottieAvatarCache.get(type);
                if (lottieCompositionLottieTask == null) {
                    File file = new File(path);
                    fileInputStream = new FileInputStream(file);
                    zipinputstream = new ZipInputStream(fileInputStream);
                    if (type != 0) {
                        // Lottie's cache key here is the type as text, for example "3", so two
                        // paths under one type share a single composition.
                        lottieCompositionLottieTask = LottieCompositionFactory.fromZipStream(zipinputstream, String.valueOf(type));
                    } else {
                        lottieCompositionLottieTask = LottieCompositionFactory.fromZipStream(zipinputstream, path);
                    }
                    lottieAvatarCache.put(type, lottieCompositionLottieTask);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing zip file is logged and turned into a null result instead of an exception.
            e.printStackTrace();
            lottieCompositionLottieTask = null;
        }
        return lottieCompositionLottieTask;
    }
}
