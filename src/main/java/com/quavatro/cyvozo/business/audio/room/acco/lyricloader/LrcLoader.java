/*
 * Process-wide FileLoader for lyric files, backed by an LrcFileCache rooted at the lyric storage
 * path, with its loader thread priority set to 4.
 */
package com.quavatro.cyvozo.business.audio.room.acco.lyricloader;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.base.fileloader.FileCache;
import com.quavatro.cyvozo.business.audio.base.fileloader.FileLoader;

public class LrcLoader extends FileLoader {
    private static final String TAG = LrcLoader.class.getSimpleName();
    
    private static LrcLoader instance;

    private LrcLoader(Context context) {
        gifLoaderThread.setPriority(4);
        fileCache = getFileCache(context);
    }
    
    @Override
    protected FileCache getFileCache(Context context) {
        return new LrcFileCache(context);
    }

    /**
     * Lazily creates the single instance under the class lock; only the first caller's Context
     * reaches the cache, and later Context arguments are ignored.
     */
    public static synchronized LrcLoader getInstance(Context context) {
        if (instance == null) {
            instance = new LrcLoader(context);
        }
        return instance;
    }
}
