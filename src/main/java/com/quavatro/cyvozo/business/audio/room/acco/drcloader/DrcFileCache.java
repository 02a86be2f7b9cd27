/*
 * File cache that differs from FileCache only in its root directory, taken from
 * StorageUtils.getDrcPath() for DRC files.
 */
package com.quavatro.cyvozo.business.audio.room.acco.drcloader;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.base.fileloader.FileCache;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;

public class DrcFileCache extends FileCache {

	public DrcFileCache(Context context) {
		super(context);
	}

	@Override
	public String getCacheRoot() {
		return StorageUtils.getDrcPath();
	}

}
