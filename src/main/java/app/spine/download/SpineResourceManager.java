/*
 * Keeps a local cache of gift animation packages: each package is a zip fetched from a URL, stored
 * in the spine_resource folder under the app's files directory, and unpacked into a folder named
 * by CodecUtils.toFileName of that URL. The two prepare methods record each listed resource's
 * necessary flag in a shared map, start background downloads for those flagged 1, and then prune
 * folders using that map. Downloads run as single-item RxJava chains: skip URLs that are not zips
 * or are already unpacked, download, rename the result to .zip on the io scheduler, then unzip
 * through unzipSpineZip, which deletes the archive afterwards. downloadZipWithCallback is the
 * on-demand path and reports outcomes to a callback, while downloadZipFromNet retries a failed
 * unzip once and reports only success.
 */
package app.spine.download;

import android.text.TextUtils;

import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import spine.gift.extra.BaseGiftExtraModel;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import app.gift.FileCopier;
import app.gift.FileUtils;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import app.base.AppContext;
import app.util2.CodecUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SpineResourceManager {

    /**
     * Assigned once in the static initializer at the end of the class and used as the log tag,
     * sometimes with a "GiftMessage_" prefix.
     */
    public static final String TAG;

    /**
     * Filled on the first getInstance call from InstanceHolder; later calls return the cached
     * reference.
     */
    public static SpineResourceManager instance;

    ///////////////////////////////////////////////////////////////////////////
    // 有用属性
    ///////////////////////////////////////////////////////////////////////////

    public String resouceDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";
    /**
     * Maps a resource's folder name (toFileName of its zipUrl) to its necessary flag; both prepare
     * methods add to it and nothing here clears it, so cleanOldResources sees every entry recorded
     * so far, with a later flag for the same name replacing the earlier one.
     */
    public HashMap<String, Integer> necessaryByName = new HashMap<>();

    /**
     * Not synchronized, but the holder's instance is created once by class initialization, so
     * racing callers still receive the same object.
     */
    public static SpineResourceManager getInstance() {
        if (instance == null)
            instance = SpineResourceManager.InstanceHolder.getInstance();

        return instance;
    }

    /**
     * The nested class is initialized on first access, which creates the single manager lazily,
     * with JVM class initialization guaranteeing one construction.
     */
    public static class InstanceHolder {
        public static final SpineResourceManager instance = new SpineResourceManager();

        public static SpineResourceManager getInstance() {
            return SpineResourceManager.InstanceHolder.instance;
        }
    }

    /**
     * 删除目录下的文件，子目录递归处理
     */
    public static void deleteRecursively(String path) {
        // A plain file is deleted directly; for a directory, each file child is deleted and each
        // subdirectory goes through a recursive call, while a path that is neither, such as a
        // missing one, is left untouched.
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            String[] names = file.list();
            for (int i = 0; i < names.length; i++) {
                String separator = File.separator;
                File child;
                // Avoids a doubled separator when the caller passes a path ending in one, e.g.
                // "/data/res/" plus "a" gives "/data/res/a".
                if (path.endsWith(separator)) {
                    child = new File(path + names[i]);
                } else {
                    child = new File(path + separator + names[i]);
                }
                if (child.isFile()) {
                    IKLog.d(TAG, "delete useless spine file" + child.getAbsolutePath(), new Object[0]);
                    child.delete();
                }
                if (child.isDirectory()) {
                    deleteRecursively(path + "/" + names[i]);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 准备Mp4资源文件
     *
     * @param mp4ResouceLists 待解析的Mp4资源列表
     */
    public void prepareMp4Resources(List<MP4ResourceModel> mp4ResouceLists, boolean withPrepareSpineResouce) {
        // Each item with an extra model records its flag and, if the flag is 1, starts an
        // asynchronous download with retry count 0 and no callback; the loop does not wait, so
        // cleanup below runs while downloads may still be in flight.
        for (MP4ResourceModel mp4ResouceList : mp4ResouceLists) {
            if (mp4ResouceList != null && mp4ResouceList.getExtraModel() != null) {
                BaseGiftExtraModel extraModel = mp4ResouceList.getExtraModel();
                int flag = mp4ResouceList.necessary;

                // 下次不需要的资源,需要清除
                String name = CodecUtils.toFileName(extraModel.zipUrl);
                necessaryByName.put(name, flag);

                // Flags other than 1 only register the name so cleanup can judge the folder;
                // cleanOldResources decides what 0 and other values mean.
                if (flag == 1)
                    downloadZipFromNet(extraModel, 0, null);
            } else {
                // 遇到空项直接结束，不做目录清理
                return;
            }
        }

        // 目录清理
        cleanOldResources(necessaryByName);
    }

    /**
     * 准备SPINE资源文件
     *
     * @param spineDetailListModels 待解析的Spine资源列表
     */
    public void prepareSpineResources(List<SpineResourcesModel> spineDetailListModels, boolean withPrepareSpineResouce) {
        // A null or empty list returns before anything is recorded, so no cleanup runs either.
        if (spineDetailListModels == null || spineDetailListModels.size() == 0)
            return;

        for (SpineResourcesModel spineDetailListModel : spineDetailListModels) {
            if (spineDetailListModel != null && spineDetailListModel.getExtraModel() != null) {
                BaseGiftExtraModel extraModel = spineDetailListModel.getExtraModel();
                int flag = spineDetailListModel.necessary;

                // 下次不需要的资源,需要清除
                String name = CodecUtils.toFileName(extraModel.zipUrl);
                necessaryByName.put(name, flag);

                if (flag == 1) {
                    downloadZipFromNet(extraModel, 0, null);

                }

            } else {
                // 遇到空项直接结束，不做目录清理
                return;
            }
        }

        // 目录清理
        cleanOldResources(necessaryByName);
    }

    /**
     * 根据礼物的URI,检测spine.zip存在与否
     * 无,则client主动去获取spine.zip,并解压
     * 有,则继续礼物展示
     */
    public void downloadSpineReouce(BaseGiftExtraModel extraModel, ISpineDownloadResouceCallBack callBack) {
        // Delegates to the callback-driven chain, which reports the outcome through onResult or
        // onDownFail.
        downloadZipWithCallback(extraModel, callBack);
    }

    /* ---------------------------------------- 以下为内部数据处理 ---------------------------------------- */

    /**
     * 资源zip文件下载，解压失败时重试一次
     */
    public final synchronized void downloadZipFromNet(
            BaseGiftExtraModel model, int count, ISpineDownloadResouceCallBack callBack
    ) {
        // Single-item chain: each filter that rejects the model ends it silently, so download and
        // unzip failures here produce no callback; only a successful unzip calls onResult.
        rx.Observable.just(model)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel model) {
                        // 判断返回的资源路径，如果是zip压缩包格式则继续进行下载和解压
                        return !TextUtils.isEmpty(model.zipUrl) && model.zipUrl.contains(".zip");
                    }
                })
                // 若本地不存在当前礼物zip解压文件，则开始下载当前zip包文件
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel model) {
                        String name = CodecUtils.toFileName(model.zipUrl);
                        String resourceDirPath = getResouceDirLazy() + File.separator + name;
                        // An existing unpacked folder means the resource is already cached, so
                        // nothing is downloaded.
                        boolean notExistingDirectory = !FileUtils.isExistingDirectory(resourceDirPath);
                        return notExistingDirectory;
                    }
                })
                // 开启下载
                .flatMap(new Func1<BaseGiftExtraModel, rx.Observable<RspDownloadInfo>>() {
                    @Override
                    public rx.Observable<RspDownloadInfo> call(BaseGiftExtraModel model) {
                        String logMessage = "开始下载的礼物资源 URL = " + model.zipUrl;

                        String zip_url = model.zipUrl;
                        ReqDonwloadParam param = new ReqDonwloadParam(zip_url);
                        String name = CodecUtils.toFileName(zip_url);
                        // The download is saved under the toFileName name in resouceDir, the same
                        // name the existence check and the unzip target use.
                        param.fileName = name;
                        param.folder = resouceDir;
                        return DownloadWorker.download(param);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo downLoadResult) {
                        return downLoadResult != null && downLoadResult.isSuccess();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo downLoadResult) {
                        String logMessage = "成功下载礼物资源 URL = " + model.zipUrl;

                        String filename = downLoadResult.getFileName() + ".zip";
                        String filePath = resouceDir + File.separator + filename;
                        // Renames the raw download to name.zip; e.g. a file saved as abc becomes
                        // abc.zip and is returned as resouceDir/abc.zip.
                        FileUtils.renameFile(resouceDir, downLoadResult.getFileName(), filename, true);
                        return new File(filePath);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file.exists();
                    }
                })
                // 文件解压
                .flatMap(new Func1<File, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(File file) {
                        // Stripping .zip gives back the folder name, e.g. abc.zip unpacks into
                        // resouceDir/abc, which the existence filter finds next time.
                        String name = file.getName().replace(".zip", "");
                        return unzipSpineZip(file.getAbsolutePath(), name);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Retry trace: the first call with count 0 fails and calls again with
                        // count 1; if that fails too, 1 < 1 is false and the chain stops without
                        // any callback.
                        if (!aBoolean) {
                            if (count < 1) {
                                downloadZipFromNet(model, count + 1, callBack);
                            }
                        } else {
                            String logMessage = "成功解压礼物资源 URL = " + model.zipUrl;
                            if (callBack != null)
                                callBack.onResult();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    /**
     * 资源zip文件下载，结果通过回调通知
     */
    public final synchronized void downloadZipWithCallback(
            BaseGiftExtraModel model, ISpineDownloadResouceCallBack callBack
    ) {
        // Same pipeline as downloadZipFromNet but without retry; each stopping point calls the
        // callback: empty URL, download failure and missing file call onDownFail, an already
        // unpacked folder calls onResult, and the unzip result picks either.
        IKLog.d("GiftMessage_" + TAG, "addSpineLostGiftToQueue spine downloadSpineZipResource zip_url:" + model.zipUrl, new Object[0]);
        rx.Observable.just(model)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        // Unlike downloadZipFromNet, no ".zip" check is made here; any non-empty
                        // URL is downloaded.
                        boolean isEmpty = TextUtils.isEmpty(baseGiftExtraModel.zipUrl);
                        if (isEmpty) {
                            IKLog.d(TAG, " zip_url isEmpty, callBack.onDownFail", new Object[0]);
                            if (callBack != null)
                                callBack.onDownFail();
                        }
                        return !isEmpty;
                    }
                })
                // 若本地不存在当前礼物zip解压文件，则开始下载当前zip包文件
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel model) {
                        String name = CodecUtils.toFileName(model.zipUrl);
                        String resourceDirPath = getResouceDirLazy() + File.separator + name;
                        // True here means the folder already exists: the callback gets onResult
                        // right away and the model is dropped so no download starts.
                        boolean notExistingDirectory = FileUtils.isExistingDirectory(resourceDirPath);
                        if (notExistingDirectory) {
                            IKLog.d(TAG, " spine exist, callBack.onResult", new Object[0]);
                            if (callBack != null)
                                callBack.onResult();
                        }
                        return !notExistingDirectory;
                    }
                })
                // 开启下载
                .flatMap(new Func1<BaseGiftExtraModel, rx.Observable<RspDownloadInfo>>() {
                    @Override
                    public rx.Observable<RspDownloadInfo> call(BaseGiftExtraModel model) {
                        String zip_url = model.zipUrl;
                        ReqDonwloadParam param = new ReqDonwloadParam(zip_url);
                        String name = CodecUtils.toFileName(zip_url);
                        param.fileName = name;
                        param.folder = resouceDir;
                        IKLog.d(TAG, "DownloadWorker.download return null zip_url:" + model.zipUrl, new Object[0]);
                        return DownloadWorker.download(param);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(final RspDownloadInfo downLoadResult) {
                        // A null or unsuccessful result ends the chain after onDownFail.
                        boolean isSuccess = downLoadResult != null && downLoadResult.isSuccess();
                        if (!isSuccess) {
                            IKLog.d(TAG, " rspDownloadInfo no success, callBack.onDownFail", new Object[0]);
                            if (callBack != null)
                                callBack.onDownFail();
                        }
                        return isSuccess;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo downLoadResult) {
                        String filename = downLoadResult.getFileName() + ".zip";
                        String filePath = resouceDir + File.separator + filename;
                        FileUtils.renameFile(resouceDir, downLoadResult.getFileName(), filename, true);
                        return new File(filePath);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // A missing name.zip after the rename ends the chain with onDownFail.
                        boolean exists = file.exists();
                        if (!exists) {
                            IKLog.d(TAG, " file no exists, callBack.onDownFail", new Object[0]);
                            if (callBack != null) {
                                callBack.onDownFail();
                            }
                        }
                        return exists;
                    }
                })
                // 文件解压
                .flatMap(new Func1<File, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(File file) {
                        String name = file.getName().replace(".zip", "");
                        return unzipSpineZip(file.getAbsolutePath(), name);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A false unzip result means unzipSpineZip has already deleted the archive
                        // and no folder counts as cached, so a later call downloads again.
                        if (callBack != null) {
                            if (!aBoolean) {
                                IKLog.d("GiftMessage_" + TAG, " zipToFileObs err, callBack.onDownFail", new Object[0]);
                                callBack.onDownFail();
                            } else {
                                callBack.onResult();
                            }
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        IKLog.d(TAG, " onErrorReturn, callBack.onDownFail", new Object[0]);
                        if (callBack != null)
                            callBack.onDownFail();
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet(final BaseGiftExtraModel model, final ISpineDownloadResouceCallBack callBack)"));
    }

    /**
     * Only top-level directories under resouceDir whose names appear in the map are examined;
     * unknown folders and loose files are kept. Flag 1 keeps the folder, flag 0 deletes it once it
     * has gone unmodified for over 15 days, and any other flag deletes it at once.
     */
    public final void cleanOldResources(HashMap<String, Integer> necessaryByName) {
        try {
            File file = new File(resouceDir);
            File[] files = file.listFiles();

            for (File f : files) {
                if (f == null) {
                    continue;
                }

                if (f.isDirectory()) {
                    // 取目录的基本名称作为资源名
                    String fileName = f.getName();
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }

                    if (necessaryByName.containsKey(fileName)) {
                        // 列表中找到对应的资源
                        int need = necessaryByName.get(fileName);
                        if (need == 0) {
                            long lastModified = f.lastModified();
                            // 不需要的资源超过15天未更新则删掉
                            if (System.currentTimeMillis() - lastModified > 1296000000L) {
                                deleteRecursively(f.getAbsolutePath());
                            }
                        } else if (need != 1) {
                            deleteRecursively(f.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text between the last "/" and the last ".", e.g. "res/abc.zip" gives "abc"; null
     * for an empty path, a path with no "/", or one whose last dot comes before the last slash, as
     * in "a.b/c".
     */
    public String getFileBaseName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int lastUnIndex = path.lastIndexOf("/");
        int lastPointIndex = path.lastIndexOf(".");
        if (lastUnIndex >= 0 && lastPointIndex > lastUnIndex) {
            return path.substring(lastUnIndex + 1, lastPointIndex);
        } else {
            return null;
        }
    }

    /**
     * resouceDir is set when the object is built, so this only recomputes it if the field has been
     * nulled; the existence checks use this getter while the download and unzip steps read the
     * field directly.
     */
    public String getResouceDirLazy() {
        if (resouceDir == null) {
            resouceDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";
        }
        return resouceDir;
    }

    /**
     * 解压资源zip文件
     */
    public final synchronized rx.Observable<Boolean> unzipSpineZip(String filePath, String fileName) {
        // synchronized only guards building the Observable; the unzip itself runs later on an io
        // thread when the chain subscribes, so this lock does not serialize concurrent unzips.
        return rx.Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                boolean success = false;
                // The target folder sits beside the archive in resouceDir, e.g. resouceDir/abc for
                // abc.zip.
                String targetPath = resouceDir + File.separator + fileName;
                try {
                    success = FileCopier.unzip(filePath, targetPath);
                    // The archive is removed after a successful unzip. The failure branch below
                    // removes it too, so no .zip is left behind either way.
                    if (success) FileUtils.deletePath(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Also covers an IOException, where success stays false, so a partial or corrupt
                // archive is discarded and the next attempt downloads fresh.
                if (!success) {
                    FileUtils.deletePath(filePath);
                }
                return success;
            }
        }).subscribeOn(Schedulers.io());
    }

    static {
        TAG = "c";
    }
}
