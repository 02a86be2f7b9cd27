/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.proxy;

import android.content.Context;

import com.galleza.common.appupdate.entity.UpdateEntity;

import common.appupdate.listener.DownloadListener;

/** What a prompter gets to act on the update: the checking context and the download. */
public interface UpdateProxy {

    Context getContext();

    /** Downloads the entity's package; listener may be null. */
    void startDownload(UpdateEntity updateEntity, DownloadListener listener);
}
