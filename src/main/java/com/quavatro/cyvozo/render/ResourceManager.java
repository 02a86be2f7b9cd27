/*
 * Resolves an emoji resource URL or name to a local file under the effects directory, downloading
 * it when missing. getResourceFile checks the path from getResourcePath and emits the file at once
 * if it exists; otherwise it runs loadFromNet, whose request uses the same folder and file name
 * that getResourcePath builds. The class is a process-wide singleton.
 */
package com.quavatro.cyvozo.render;

import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 表情资源管理
 *
 */

public class ResourceManager {

    private static final ResourceManager ourInstance = new ResourceManager();
    private final static String ZIP_SUFFIX = ".zip";
    private ResourceManager mResourceBean;


    public ResourceManager getResourceBean() {
        return mResourceBean;
    }

    public static ResourceManager getInstance() {
        return ourInstance;
    }
    private ResourceManager() {

    }


    public Observable<File> getResourceFile(String image) {
        IKLog.d("getResourceFile: " + image);
        String path = getResourcePath(image);
        File file = new File(path);
        if (file.exists()) {
            // A cached hit is emitted on the caller's thread, without the io and main-thread
            // scheduler switch used for downloads.
            return Observable.just(file);
        }
        IKLog.d("getResourceFile - from net");
        // The download response is discarded; the emitted File is the path computed before the
        // download started.
        return loadFromNet(image)
                    .map( rsp -> new File(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }


    public String getResourcePath(String url) {
        // The directory and name are joined with no separator added, and the name carries no
        // extension.
        return getEffectsDir() + getFileName(url) ;
    }


    private Observable<RspDownloadInfo> loadFromNet(String url) {
        IKLog.d("loadFromNet: " + url);
        return Observable.just(url)
                .map(u -> buildDownloadParam(u))
                .flatMap(info -> DownloadWorker.download(info))
                ;
    }



    // -------------------
    // private methods
    // -------------------

    private static String getFileName(String s) {
        if (TextUtils.isEmpty(s)) return "";
        // Anything starting with "http" takes the text after the last slash up to the last dot, so
        // a URL ending in /gift.webp yields gift.
        if (s.startsWith("http")) {
            int pi = s.lastIndexOf("/");
            int li = s.lastIndexOf(".");
            // no extension after the last path segment
            if (li <= pi) li = s.length();
            return s.substring(pi + 1, li);
        } else {
            // Plain names just lose their extension: heart.png gives heart, and heart stays heart.
            int i = s.lastIndexOf(".");
            if (i == -1) i = s.length();
            return s.substring(0, i);
        }
    }

    private ReqDonwloadParam buildDownloadParam(String image) {
        ReqDonwloadParam param = new ReqDonwloadParam(image);
        param.folder = getEffectsDir();
        param.fileName = getFileName(image);
        return param;
    }


    private static String getEffectsDir() {
        return getDirWithPath(StorageUtils.getEffectsPath());
    }


    private static String getDirWithPath(String path) {
        // A failed creation is ignored; the path is returned either way.
        if (mkDirIfNotExist(path)) { }
        return path;
    }


    private static boolean mkDirIfNotExist(String product) {
        if (!TextUtils.isEmpty(product)) {
            File file = new File(product);
            if (file.exists()) {
                return true;
            }
            // mkdirs is tried once for each i from 1 to 5, five attempts in all, before returning
            // false.
            int max_make_count = 5;
            int i = 1;
            while (true) {
                if (file.mkdirs()) {
                    return true;
                }
                ++i;
                if (i > max_make_count) {
                    break;
                }
            }
        }
        return false;

    }
}
