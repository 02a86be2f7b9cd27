/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.proxy;

import java.util.Map;

/** Sends the update check request. */
public interface UpdateHttpService {

    void request(boolean isPost, String url, Map<String, Object> params, Callback callback);

    interface Callback {

        void onSuccess(String result);

        void onError(Throwable throwable);
    }
}
