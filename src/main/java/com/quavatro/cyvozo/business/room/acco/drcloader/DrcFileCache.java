/*
 * Supplies the directory from AppDirs.getDrcDir as the cache path that the FileCache base asks for
 * through getCachePath.
 */
package com.quavatro.cyvozo.business.room.acco.drcloader;

import android.content.Context;

import com.quavatro.cyvozo.common.fileloader.FileCache;

import app.storage.AppDirs;

public class DrcFileCache extends FileCache {
    public DrcFileCache(Context context) {
        super(context);
    }

    @Override // com.quavatro.cyvozo.common.fileloader.FileCache
    public String getCachePath() {
        return AppDirs.getDrcDir();
    }
}
