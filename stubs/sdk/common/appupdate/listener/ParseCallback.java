/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.listener;

import com.galleza.common.appupdate.entity.UpdateEntity;

/** Gets an async parser's result. */
public interface ParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
