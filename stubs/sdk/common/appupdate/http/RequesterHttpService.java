/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import common.appupdate.proxy.UpdateHttpService;

/** An UpdateHttpService over the app's Requester that hands the answers on on the main thread. */
public class RequesterHttpService implements UpdateHttpService {

    public interface Requester {

        void request(boolean isPost, String url, Map<String, Object> params, UpdateHttpService.Callback callback);
    }

    private final Requester mRequester;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RequesterHttpService(Requester requester) {
        mRequester = requester;
    }

    @Override
    public void request(boolean isPost, String url, Map<String, Object> params, Callback callback) {
        mRequester.request(isPost, url, params, new Callback() {
            @Override
            public void onSuccess(String result) {
                mMainHandler.post(() -> callback.onSuccess(result));
            }

            @Override
            public void onError(Throwable throwable) {
                mMainHandler.post(() -> callback.onError(throwable));
            }
        });
    }
}
