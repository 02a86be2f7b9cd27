package com.quavatro.cyvozo.common.fileloader;

import android.content.Context;

import java.io.File;

public abstract class FileCache {

    public File file;

    /**
     * Instantiates a new file cache.
     *
     * @param context the context
     */
    public FileCache(Context context) {
        // getCachePath runs before subclass fields are set, so it must not depend on them.
        this.file = new File(this.getCachePath());
        if(!this.file.exists()) this.file.mkdirs();
    }

    /**
     * Gets the cache path.
     *
     * @return the cache path
     */
    public abstract String getCachePath();
    
}
