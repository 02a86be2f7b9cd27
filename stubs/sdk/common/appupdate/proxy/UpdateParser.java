/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.proxy;

import com.galleza.common.appupdate.entity.UpdateEntity;

import common.appupdate.listener.ParseCallback;

/** Turns the check's answer into an UpdateEntity, at once or (isAsyncParser) through a callback. */
public interface UpdateParser {

    UpdateEntity parseJson(String json);

    void parseJson(String json, ParseCallback callback);

    boolean isAsyncParser();
}
