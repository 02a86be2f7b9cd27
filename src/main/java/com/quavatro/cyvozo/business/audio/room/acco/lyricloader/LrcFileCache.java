/*
 * File cache that differs from FileCache only in its root directory, taken from
 * StorageUtils.getLyricPath() for lyric files.
 */
package com.quavatro.cyvozo.business.audio.room.acco.lyricloader;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.base.fileloader.FileCache;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;

public class LrcFileCache extends FileCache {
	public LrcFileCache(Context context) {
		super(context);
	}

	@Override
	public String getCacheRoot() {
		return StorageUtils.getLyricPath();
	}
}
