/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.listener;

/** Told, instead of the failure listener, that the installed version is the newest. */
public interface NoNewVersionListener {

    void onNoNewVersion();
}
