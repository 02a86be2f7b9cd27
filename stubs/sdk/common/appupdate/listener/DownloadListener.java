/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.listener;

import java.io.File;

/** Told how a package download goes; called on the main thread. */
public interface DownloadListener {

    void onStart();

    /** progress is a fraction (0..1) of total bytes. */
    void onProgress(float progress, long total);

    /** Returns true to install the downloaded file. */
    boolean onDownloaded(File file);

    void onError(Throwable throwable);
}
