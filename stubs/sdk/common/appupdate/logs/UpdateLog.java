/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.logs;

import android.util.Log;

import common.appupdate.AppUpdate;

/** The update log; info lines only while AppUpdate.debug is on. */
public final class UpdateLog {

    private static final String TAG = "AppUpdate";

    private UpdateLog() {
    }

    public static void i(String msg) {
        if (AppUpdate.get().isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
