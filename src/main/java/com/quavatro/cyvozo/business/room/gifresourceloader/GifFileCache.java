/*
 * Gives FileCache its cache path from AppDirs.getGifDir(), read on each getCachePath call; the
 * constructor only forwards the context.
 */
package com.quavatro.cyvozo.business.room.gifresourceloader;

import android.content.Context;

import com.quavatro.cyvozo.common.fileloader.FileCache;

import app.storage.AppDirs;

public class GifFileCache extends FileCache {
    public GifFileCache(Context context) {
        super(context);
    }

    @Override
    public String getCachePath() {
        return AppDirs.getGifDir();
    }
}
