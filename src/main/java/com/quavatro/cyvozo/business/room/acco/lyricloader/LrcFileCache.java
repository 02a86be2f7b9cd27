/*
 * Supplies the lyric directory from AppDirs as the cache path that the FileCache base asks for
 * through getCachePath.
 */
package com.quavatro.cyvozo.business.room.acco.lyricloader;

import android.content.Context;

import com.quavatro.cyvozo.common.fileloader.FileCache;

import app.storage.AppDirs;

public class LrcFileCache extends FileCache {
    public LrcFileCache(Context context) {
        super(context);
    }

    @Override // com.quavatro.cyvozo.common.fileloader.FileCache
    public String getCachePath() {
        return AppDirs.getLyricDir();
    }
}
