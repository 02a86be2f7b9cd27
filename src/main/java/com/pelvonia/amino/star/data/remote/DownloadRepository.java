/*
 * Holds one shared DownloadRepository, created lazily through a nested holder class that the JVM
 * initialises once, on the first getInstance call.
 */
package com.pelvonia.amino.star.data.remote;

import com.pelvonia.amino.star.data.remote.down.DownloadService;

public class DownloadRepository {

    private DownloadService apiService;

    private static class SingletonHelper {
        private static final DownloadRepository INSTANCE = new DownloadRepository();
    }

    public static DownloadRepository getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DownloadRepository() {
    }

    public void download() {

    }
}
