/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through the app's InstallPackageActivity
 * (named by class, with its extras, so this folder compiles without the app). Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galleza.common.appupdate.entity.UpdateEntity;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import java.io.File;

import common.appupdate.listener.DownloadListener;
import common.appupdate.logs.UpdateLog;
import common.appupdate.proxy.UpdateProxy;
import common.appupdate.utils.UpdateUtils;

/**
 * Downloads the package into the cache folder "xupdate/<version>" with the app's DownloadWorker
 * and installs it through InstallPackageActivity unless the listener declines.
 */
class DownloadUpdateProxy implements UpdateProxy {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    DownloadUpdateProxy(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void startDownload(UpdateEntity updateEntity, DownloadListener listener) {
        ReqDonwloadParam param = new ReqDonwloadParam(updateEntity.getDownloadUrl());
        param.folder = UpdateUtils.getDiskCacheDir(mContext, "xupdate") + File.separator + updateEntity.getVersionName();
        new File(param.folder).mkdirs();
        if (listener != null) {
            listener.onStart();
        }
        DownloadWorker.download(new com.quavatro.cyvozo.network.download.DownloadListener() {
            @Override
            public void onProgress(RspDownloadInfo info) {
                if (listener != null) {
                    mMainHandler.post(() -> listener.onProgress(info.getProgress(), info.getTotalLength()));
                }
            }

            @Override
            public void onFinish(RspDownloadInfo info) {
                mMainHandler.post(() -> {
                    File file = new File(info.getTargetPath());
                    if (listener == null || listener.onDownloaded(file)) {
                        install(file.getPath());
                    }
                });
            }

            @Override
            public void onError(RspDownloadInfo info, String errorMsg, Exception e) {
                if (listener != null) {
                    mMainHandler.post(() -> listener.onError(e != null ? e : new Exception(errorMsg)));
                }
            }
        }, param).subscribe(info -> {
        }, t -> UpdateLog.e("update download failed", t));
    }

    /** Hands the package to the app's installer screen, as InstallPackageActivity.start does. */
    private void install(String apkPath) {
        Intent intent = new Intent().setClassName(mContext, "com.ixvivo.starstar.appupdate.InstallPackageActivity")
                .putExtra("NOTIFICATION_ID", 0)
                .putExtra("KEY_APK_PATH", apkPath);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
