/*
 * Stand-in for the unserved app-update library (not on Maven Central; the app imports it under
 * shrunk names f.f.a.a.*): checks through the HTTP service the app hands it, downloads with the
 * app's DownloadWorker and installs through InstallPackageActivity. Written from its callers
 * (AppUpdateUtils, AppUpdateHandler).
 */
package common.appupdate;

import android.app.Application;
import android.content.Context;

import common.appupdate.listener.UpdateFailureListener;
import common.appupdate.proxy.UpdateHttpService;
import common.appupdate.proxy.UpdateParser;

/** The update settings the app sets once (get()), and the start of each check (newBuild). */
public final class AppUpdate {

    private static final AppUpdate INSTANCE = new AppUpdate();

    private Application mApplication;
    private boolean mDebug;
    private boolean mIsGet = true;
    private boolean mIsWifiOnly;
    private boolean mIsAutoMode;
    private UpdateHttpService mHttpService;
    private UpdateParser mUpdateParser;
    private UpdateFailureListener mFailureListener;

    private AppUpdate() {
    }

    public static AppUpdate get() {
        return INSTANCE;
    }

    public static UpdateBuilder newBuild(Context context) {
        return new UpdateBuilder(context);
    }

    /** The HTTP service set by init, or null. */
    public static UpdateHttpService getHttpService() {
        return INSTANCE.mHttpService;
    }

    public AppUpdate debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /** true: checks are GET requests, false: POST. */
    public AppUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public AppUpdate isWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    public AppUpdate isAutoMode(boolean isAutoMode) {
        mIsAutoMode = isAutoMode;
        return this;
    }

    public AppUpdate setHttpService(UpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public AppUpdate setUpdateParser(UpdateParser updateParser) {
        mUpdateParser = updateParser;
        return this;
    }

    public AppUpdate setOnUpdateFailureListener(UpdateFailureListener failureListener) {
        mFailureListener = failureListener;
        return this;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebug() {
        return mDebug;
    }

    boolean isGet() {
        return mIsGet;
    }

    UpdateParser getUpdateParser() {
        return mUpdateParser;
    }

    UpdateFailureListener getFailureListener() {
        return mFailureListener;
    }
}
