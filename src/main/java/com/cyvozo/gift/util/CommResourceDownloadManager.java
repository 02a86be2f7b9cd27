/*
 * Resolves a remote zip resource to a local folder under the app cache directory, downloading and
 * unpacking it in the background when that folder is missing. Callers use getFilePath, which
 * returns the folder named by the MD5 of the URL if it holds at least one entry. Otherwise it
 * starts downloadZipFileFromNet and returns null, so the caller must ask again later. The download
 * chain fetches into the shared V2 resource download folder, renames the file to a .zip and
 * unpacks it through zipToFileObs into the same MD5-named folder getFilePath checks. A failed
 * unpack triggers one fresh download.
 */
package com.cyvozo.gift.util;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.util.MD5UtilsCompat;
import app.util2.StringUtils;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommResourceDownloadManager {

    public static final String SPINE_RESOURCE = "spine_resource";
    public static final String COMMON_RESOURCE = "common";

    private static final String TAG = CommResourceDownloadManager.class.getSimpleName();

    /**
     * Filled from SingletonHolder on the first getInstance call. The holder's class initialization
     * creates exactly one instance, so unsynchronized racing callers still receive the same
     * object.
     */
    private static CommResourceDownloadManager globalSingletonInstance = null;

    private static class SingletonHolder {
        private static final CommResourceDownloadManager INSTANCE = new CommResourceDownloadManager();
    }

    /**
     * Root folders for the two resource types, fixed to the app cache directory when the singleton
     * is built; the getters below rebuild them the same way if they are null.
     */
    private String spineFileTotalPath = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + SPINE_RESOURCE;
    private String gameFileTotalPath = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + COMMON_RESOURCE;

    public static CommResourceDownloadManager getInstance() {
        if (globalSingletonInstance == null) {
            globalSingletonInstance = SingletonHolder.INSTANCE;
        }
        return globalSingletonInstance;
    }

    public String getSpineFileTotalPath() {
        if (spineFileTotalPath == null) {
            spineFileTotalPath = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + SPINE_RESOURCE;
        }
        return spineFileTotalPath;
    }

    public String getGameFileTotalPath() {
        if (gameFileTotalPath == null) {
            gameFileTotalPath = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + COMMON_RESOURCE;
        }
        return gameFileTotalPath;
    }

    /**
     * needZipToFile is passed through to the download. When it is false the zip is downloaded and
     * renamed but never unpacked, so the folder checked here is only created when it is true.
     */
    public String getFilePath(String url, String resourceType, boolean needZipToFile) {
        // Example: url U with MD5 M and type spine_resource gives <cache>/spine_resource/M, the
        // folder zipToFileObs unpacks into.
        String path = getDownloadFileTotalPath(resourceType) + File.separator + MD5UtilsCompat.encode(url);
        if (isFileExist(path)) {
            IKLog.d("getFilePath--->111");
            return path;
        }

        downloaZipResource(url, resourceType, needZipToFile);
        IKLog.d("getFilePath--->222");
        return null;
    }

    /**
     * An empty type yields null. Any type other than the two constants falls back to the spine
     * folder, e.g. "gift" maps to <cache>/spine_resource.
     */
    private String getDownloadFileTotalPath(String resourceType) {
        if (StringUtils.isEmpty(resourceType)) return null;
        String totalPath;
        switch (resourceType) {
            case SPINE_RESOURCE:
                totalPath = getSpineFileTotalPath();
                break;
            case COMMON_RESOURCE:
                totalPath = getGameFileTotalPath();
                break;
            default:
                totalPath = getSpineFileTotalPath();
        }

        return totalPath;
    }


    /**
     * A request with an empty URL or type is dropped silently. reLoad starts as false, so one
     * retry remains available.
     */
    public void downloaZipResource(String url, String resourceType, boolean needZipToFile) {
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(resourceType)) {
            downloadZipFileFromNet(url, getDownloadFileTotalPath(resourceType), needZipToFile, false);
        }
    }


    /**
     * A path counts as present only when GiftFileUtils.isFolderExist accepts it and listFiles
     * returns at least one entry. listFiles gives null for a non-directory or on an I/O error, so
     * those cases count as absent, like an empty folder, and getFilePath then starts a fresh
     * download.
     */
    public static boolean isFileExist(String fileName) {
        boolean isexist = (GiftFileUtils.isFolderExist(fileName) ? true : false);
        if (isexist) {
            IKLog.d("----------->1");
            File f = new File(fileName);
            File[] files = f.listFiles();
            isexist = !(files == null || files.length == 0);
            if (isexist) {
                IKLog.d("----------->3");
            } else {
                IKLog.d("----------->4");
            }
        } else {
            IKLog.d("----------->2");
        }
        IKLog.d("isFileExist--->" + isexist);
        return isexist;
    }



    /**
     * Builds and subscribes an Rx chain. The lock covers only building and subscribing; the steps
     * after observeOn run later on computation threads. reLoad marks a retry call, which does not
     * retry again.
     */
    private synchronized void downloadZipFileFromNet(final String zipUrl, final String fileTotalPath, final boolean needZipToFile, final boolean reLoad) {
        // The MD5 of the URL names both the downloaded file and the unpack folder, which ties this
        // chain to getFilePath.
        final String loadFileileName = MD5UtilsCompat.encode(zipUrl);
        Observable.just(zipUrl)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String url) {
                        return !TextUtils.isEmpty(zipUrl);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    // Skips the whole download when the unpacked folder already has content, e.g.
                    // a second request for the same URL after a successful unpack.
                    @Override
                    public Boolean call(String url) {
                        String spineFolderName = loadFileileName;
                        String spineFilePath = fileTotalPath + File.separator + spineFolderName;
                        boolean isSpineExist = isFileExist(spineFilePath);
                        IKLog.d("isSpineExist: %s, spineFilePath: %s, spineZipUrl: %s", isSpineExist, spineFilePath, url);
                        return !isSpineExist;
                    }
                })
                .concatMap(new Func1<String, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(String url) {
                        // Downloads go to the shared V2 resource folder, not to fileTotalPath;
                        // only the unpacked contents end up under the resource root.
                        ReqDonwloadParam param = new ReqDonwloadParam(url);
                        param.fileName = MD5UtilsCompat.encode(url);
                        param.folder = StorageUtils.getV2ResourceDownPath();
                        return DownloadWorker.download(param);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        return rspDownloadInfo != null && rspDownloadInfo.isSuccess();
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        // Adds a .zip suffix to the downloaded file, so M becomes M.zip. It
                        // returns a File for the new name even when the rename did not happen, and
                        // the exists filter below drops that case.
                        String name = rspDownloadInfo.getFileName() + ".zip";
                        String path = StorageUtils.getV2ResourceDownPath() + name;
                        GiftFileUtils.renameFile(StorageUtils.getV2ResourceDownPath(), rspDownloadInfo.getFileName(), name, true);
                        return new File(path);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file.exists();
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return needZipToFile;
                    }
                })
                .concatMap(new Func1<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(File zipFile) {
                        // Stripping .zip turns M.zip back into M, so the unpack folder is
                        // fileTotalPath/M.
                        String spineFolderName = zipFile.getName().replace(".zip", "");
                        Observable<Boolean> zipToFileObs = zipToFileObs(zipFile.getAbsolutePath(), fileTotalPath, spineFolderName);
                        return zipToFileObs;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        /**  如果调用解压的方法却解压失败 那么就再去重新请求一次网络，必须要求这次的请求是重新请求的 */
                        if (!success) {
                            // The nested call passes reLoad as true, so each original request gets
                            // at most one extra download. That call reruns the existence check,
                            // and zipToFileObs has already deleted the failed zip.
                            if (!reLoad) downloadZipFileFromNet(zipUrl, fileTotalPath, needZipToFile, true);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("CommResourceDownloadManager downloadZipFileFromNet()"));
    }



    /**
     * Deferred through fromCallable, so unpacking runs only when the chain subscribes, on a
     * computation thread. It emits true on success and false when ZipUtil reports failure or
     * throws IOException.
     */
    private synchronized Observable<Boolean> zipToFileObs(final String spineZipFilePath, final String totalPath, final String spineFolderName) {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                // Starting at false makes an IOException count as a failure, which deletes the zip
                // and lets the caller retry.
                boolean result = false;
                try {
                    String filePath = totalPath + File.separator + spineFolderName;
                    result = ZipUtil.zipToFile(spineZipFilePath, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    /** 如果解压失败就 把源头zip删除掉，下载重来 */
                    GiftFileUtils.deleteFile(spineZipFilePath);
                }
                return result;
            }
        }).subscribeOn(Schedulers.computation());
    }
}
