package com.quavatro.cyvozo.network.download;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import java.io.File;

import rx.Emitter;
import rx.Observable;

/**
 * Downloads a file as an Observable of its RspDownloadInfo (emitted when it ends, success or
 * failure; isSuccess tells which). A param without folder goes to the app's cache "download"
 * folder; without fileName it takes the URL's last path segment.
 */
public final class DownloadWorker {

    private DownloadWorker() {
    }

    public static Observable<RspDownloadInfo> download(ReqDonwloadParam param) {
        return download(null, param);
    }

    public static Observable<RspDownloadInfo> download(DownloadListener listener, ReqDonwloadParam param) {
        if (TextUtils.isEmpty(param.folder)) {
            param.folder = new File(GlobalContext.getAppContext().getCacheDir(), "download").getAbsolutePath();
        }
        if (TextUtils.isEmpty(param.fileName)) {
            String url = param.requestUrl == null ? "" : param.requestUrl;
            int query = url.indexOf('?');
            String path = query >= 0 ? url.substring(0, query) : url;
            param.fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(param.taskTag)) {
            param.taskTag = param.requestUrl;
        }
        return Observable.fromEmitter(new DownloadAfterRequestOnSubscribe(DownloadManager.getInstance(), param, listener),
                Emitter.BackpressureMode.BUFFER);
    }

    public static RspDownloadInfo getDownloadInfo(String url) {
        return DownloadManager.getInstance().getDownloadInfo(url);
    }

    public static void clearCache(String url, boolean deleteFile) {
        DownloadManager.getInstance().clearCache(url, deleteFile);
    }
}
