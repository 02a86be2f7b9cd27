/*
 * Maps resource URLs to files in the effects directory, serving a cached file when present and
 * otherwise downloading it there through DownloadWorker. getLocalPath and buildParam derive the
 * same folder and file name from the URL, which is what lets a finished download be found later by
 * getResourceFile.
 */
package app.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import app.storage.AppDirs;

import rx.Observable;

import java.io.File;

/**
 * 资源缓存
 */
public class ResourceCache {
    public static String ensureDirectory(String dir) {
        // The path comes back whether or not creation succeeded, so it does not prove the folder
        // exists.
        if (createDirectory(dir)) return dir;
        return dir;
    }

    public static String getCacheFolder() {
        String cacheFolder = AppDirs.getEffectsDir();
        return ensureDirectory(cacheFolder);
    }

    public static String fileNameOf(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // For http and https URLs only the last path segment is kept, minus its extension: a URL
        // ending in /dir/gift.svga yields gift. Other strings keep their directories, so
        // dir/gift.svga yields dir/gift.
        if (url.startsWith("http")) {
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".");
            // a dot before the last slash is not an extension
            end = end == -1 || end < start ? url.length() : end;
            return url.substring(start + 1, end);
        } else {
            int end = url.lastIndexOf(".");
            end = end == -1 ? url.length() : end;
            return url.substring(0, end);
        }
    }

    public static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public static boolean createDirectory(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (folder.exists()) return true;
            int count = 1;
            // mkdirs is tried up to five times before this gives up.
            do {
                if (folder.mkdirs()) return true;
                ++count;
            } while (count <= 5);
        }
        return false;
    }

    public Observable<File> getResourceFile(final String url) {
        IKLog.d("getResourceFile: " + url);
        String localPath = getLocalPath(url);

        File file = new File(localPath);
        if (file.exists()) {
            // A cached file is emitted at once on the subscribing thread.
            return Observable.just(file);
        } else {
            IKLog.d("getResourceFile - from net");
            // The download result is discarded and the expected local path is emitted instead; the
            // work runs on the io scheduler and the result arrives on the main thread.
            return loadFromNet(url).map(result -> new File(localPath)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    public String getLocalPath(String url) {
        // No separator is added, so the folder string must end with one for the file to land
        // inside it.
        return getCacheFolder() + fileNameOf(url);
    }

    /**
     * 从网络加载url
     */
    private Observable<RspDownloadInfo> loadFromNet(String url) {
        IKLog.d("loadFromNet: " + url);
        return Observable.just(url).map(source -> buildParam(source)).flatMap(param -> DownloadWorker.download(param));
    }

    @NonNull
    private ReqDonwloadParam buildParam(String url) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = getCacheFolder();
        param.fileName = fileNameOf(url);
        return param;
    }

}
