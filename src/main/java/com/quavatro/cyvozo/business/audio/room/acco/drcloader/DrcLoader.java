/*
 * Process-wide FileLoader for DRC files, backed by a DrcFileCache rooted at the DRC storage path.
 */
package com.quavatro.cyvozo.business.audio.room.acco.drcloader;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.base.fileloader.FileCache;
import com.quavatro.cyvozo.business.audio.base.fileloader.FileLoader;

public class DrcLoader extends FileLoader {
	private static final String TAG = DrcLoader.class.getSimpleName();
	
	private static DrcLoader instance;

	private DrcLoader(Context context) {
		gifLoaderThread.setPriority(4);
		fileCache = getFileCache(context);
	}

	@Override
	protected FileCache getFileCache(Context context) {
		return new DrcFileCache(context);
	}

	/**
	 * Lazily creates the single instance under the class lock; only the first caller's Context
	 * reaches the cache, and later Context arguments are ignored.
	 */
	public static synchronized DrcLoader getInstance(Context context) {
		if (instance == null) {
			instance = new DrcLoader(context);
		}
		return instance;
	}
}
