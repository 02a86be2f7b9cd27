/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.utils;

import android.content.Context;

import java.io.File;

public final class UpdateUtils {

    private UpdateUtils() {
    }

    /** The path of the named folder in the app's external cache, or its internal cache without one. */
    public static String getDiskCacheDir(Context context, String name) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return cache.getPath() + File.separator + name;
    }
}
