/*
 * Fetches a gift resource zip from its zipUrl into a per-type folder, renames it with a .zip
 * suffix and unzips it into a folder named by the encoded URL. It skips the download when that
 * folder already has files. downloadZipFile and downloadZipWithCallbacks build the same RxJava
 * chain; the second also calls the callback at the points where the first stops silently.
 * downloadNecessaryResources starts downloadZipFile for necessary type 6 items, and
 * downloadIfNeeded is the null-checked entry to downloadZipWithCallbacks. unzipAsync does the
 * extraction on the computation scheduler.
 */
package app.spine.download;

import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.base.AppContext;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import app.util2.CodecUtils;
import spine.gift.SpineLogMessages;
import spine.gift.extra.BaseGiftExtraModel;
import spine.gift.extra.SpineDynamicExtraModel;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import app.gift.FileCopier;
import app.gift.FileUtils;
import app.gift.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class SpineResourceDownloadManager {

    /**
     * Tag returned by getLogTag and used by the IKLog.d calls in downloadZipWithCallbacks.
     */
    public static final String logTag = "a";
    /**
     * Built once at class load from the app's files directory. getSvgaDir rebuilds the same path
     * if the field has been set to null.
     */
    public static String svgaDir = AppContext.getContext().getFilesDir()
            .getAbsolutePath() + File.separator + "svga";

    public static SpineResourceDownloadManager newInstance() {
        return new SpineResourceDownloadManager();
    }

    public static String getSvgaDir() {
        if (svgaDir == null) {
            svgaDir = AppContext.getContext().getFilesDir()
                    .getAbsolutePath() + File.separator + "svga";
        }
        return svgaDir;
    }

    /**
     * Type 6 resources go to the svga folder and every other type to the spine resource folder.
     * The folder is created when missing.
     */
    public static String getGiftDirectory(int giftType) {
        String dir = SpineResourceManager.getInstance().getResouceDirLazy();
        if (giftType == 6) {
            dir = getSvgaDir();
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        IKLog.i("---->giftType:" + giftType + "---path:" + dir);
        return dir;
    }

    public void downloadIfNeeded(BaseGiftExtraModel baseGiftExtraModel, ISpineDownloadResouceCallBack callback) {
        if(baseGiftExtraModel == null){
            return;
        }
        downloadZipWithCallbacks(baseGiftExtraModel, callback);
    }

    /**
     * 预下载标记为必需的spine资源
     */
    public void downloadNecessaryResources(List<? extends GiftResourceModel> giftResourceModels, boolean notNecessary) {
        if (giftResourceModels == null || giftResourceModels.size() == 0) {
            IKLog.i(SpineLogMessages.downloadMessage(1));
            return;
        }

        // Skips null items and items without extra. Only type 6 extras are considered; each of
        // them is logged, but only those with necessary == 1 are downloaded.
        for (GiftResourceModel giftResourceModel : giftResourceModels) {
            if (giftResourceModel == null || giftResourceModel.extra == null) {
                continue;
            }

            SpineDynamicExtraModel extra = null;
            if (giftResourceModel.type() == 6) {
                extra = ((SpineDynamicExtraModel) giftResourceModel.getExtraModel());
            }
            if (extra == null) {
                continue;
            }

            IKLog.i(SpineLogMessages.downloadMessageWithArg(2, extra.zipUrl));
            if (giftResourceModel.necessary == 1) {
                // With no callback, the outcome of this download shows only in the log. The target
                // folder comes from the extra's own type field.
                downloadZipFile(extra, 0, null);
            }
        }
    }
    /**
     * The lock covers building and subscribing the chain. Stages after observeOn run on the
     * computation scheduler and can finish after this method returns. The callback hears only the
     * unzip result or an error; every other stop ends the chain silently.
     */
    public final synchronized void downloadZipFile(BaseGiftExtraModel baseExtraModel, int giftType, ISpineDownloadResouceCallBack callback) {
        // Computed once and captured by every stage, so the existence check, download, rename and
        // unzip all use the same folder.
        String dir = getGiftDirectory(baseExtraModel.type);
        TextUtil.getFileSuffix(baseExtraModel.type);
        Observable.just(baseExtraModel)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        // An empty or null zipUrl ends the chain here, with no callback.
                        return !TextUtils.isEmpty(baseGiftExtraModel.zipUrl);
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        // Checks the unzip folder dir/encode(zipUrl), not the zip. When that
                        // folder already has files, nothing is downloaded.
                        String fileName = CodecUtils.encode(baseGiftExtraModel.zipUrl);
                        String filePath = dir + File.separator + fileName;
                        boolean exists = FileUtils.hasFiles(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArgs(3, filePath, Boolean.toString(exists)));
                        return !exists;
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel baseGiftExtraModel) {
                        String url = baseGiftExtraModel.zipUrl;
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(url);
                        // The raw download is saved as dir/encode(url) with no extension, which is
                        // the name the rename stage expects.
                        reqDonwloadParam.fileName = CodecUtils.encode(url);
                        reqDonwloadParam.folder = dir;
                        IKLog.i(SpineLogMessages.downloadMessage(4));
                        return DownloadWorker.download(reqDonwloadParam);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(5, Boolean.toString(rspDownloadInfo.isSuccess())));
                        // A failed download drops out here without a callback in this method.
                        return rspDownloadInfo.isSuccess();
                    }
                })
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() { // change to zip file
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        String finalName = rspDownloadInfo.getFileName() + ".zip";
                        String filePath = dir + File.separator + finalName;

                        // Appends the suffix to the file in place. For example, a download named
                        // "abc" becomes dir/abc.zip.
                        FileUtils.renameFile(dir, rspDownloadInfo.getFileName(), finalName, true);

                        File file = new File(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(6, file.getAbsolutePath()));
                        return file;
                    }
                })
                .filter(new Func1<File, Boolean>() { // filter file exists
                    @Override
                    public Boolean call(File file) {
                        IKLog.i("--->file exists:" + Boolean.toString(file.exists()));
                        IKLog.i(SpineLogMessages.downloadMessage(7));
                        // If the renamed zip is missing, the chain ends here.
                        return file.exists();
                    }
                })
                .concatMap(new Func1<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(File file) {
                        // Stripping ".zip" gives back the encoded URL, so the unzip folder matches
                        // the name the existence check and the cleaner look for.
                        String fileName = file.getName().replace(".zip", "");
                        return SpineResourceDownloadManager.this.unzipAsync(dir, file.getAbsolutePath(), fileName);
                    }
                })
                .doOnNext(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (callback != null) {
                            // A false result from unzipAsync, where the zip was already deleted,
                            // reports failure.
                            if (!aBoolean) {
                                callback.onDownFail();
                                return;
                            }
                            callback.onResult();
                        }
                    }
                }).onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        IKLog.i(SpineLogMessages.downloadMessage(9));
                        if (callback != null) {
                            callback.onDownFail();
                        }
                        // The null is passed on to the DefaultSubscriber as the final value.
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    /**
     * Same chain as downloadZipFile, but a non-null callback is also told at the early stops. An
     * empty URL or a failed or missing download gives onDownFail, and a folder that already has
     * files gives onResult.
     */
    public final synchronized void downloadZipWithCallbacks(BaseGiftExtraModel baseExtraModel, ISpineDownloadResouceCallBack callback) {
        String dir = getGiftDirectory(baseExtraModel.type);
        TextUtil.getFileSuffix(baseExtraModel.type);
        Observable.just(baseExtraModel)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        boolean empty = TextUtils.isEmpty(baseGiftExtraModel.zipUrl);
                        if (empty) {
                            IKLog.d(getLogTag(), " zip_url isEmpty, callBack.onDownFail");
                            if (callback != null) {
                                callback.onDownFail();
                            }
                        }
                        return !empty;
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        String fileName = CodecUtils.encode(baseGiftExtraModel.zipUrl);
                        String filePath = dir + File.separator + fileName;
                        boolean exists = FileUtils.hasFiles(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArgs(3, filePath, Boolean.toString(exists)));
                        // Resources already unzipped count as success without any network call.
                        if (exists) {
                            IKLog.d(getLogTag(), " svga exist, callBack.onResult");
                            if (callback != null) {
                                callback.onResult();
                            }
                        }
                        return !exists;
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel baseGiftExtraModel) {
                        String url = baseGiftExtraModel.zipUrl;
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(url);
                        reqDonwloadParam.fileName = CodecUtils.encode(url);
                        reqDonwloadParam.folder = dir;
                        IKLog.i(SpineLogMessages.downloadMessage(4));
                        return DownloadWorker.download(reqDonwloadParam);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(5, Boolean.toString(rspDownloadInfo.isSuccess())));
                        // empty is true whenever the response is not a success, and the chain
                        // stops after reporting onDownFail.
                        boolean empty = !(rspDownloadInfo != null && (rspDownloadInfo.isSuccess() == true));
                        if (empty) {
                            IKLog.d(getLogTag(), " rspDownloadInfo no success, callBack.onDownFail");
                            if (callback != null) {
                                callback.onDownFail();
                            }
                        }
                        return !empty;
                    }
                })
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() { // change to zip file
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        String finalName = rspDownloadInfo.getFileName() + ".zip";
                        String filePath = dir + File.separator + finalName;

                        FileUtils.renameFile(dir, rspDownloadInfo.getFileName(), finalName, true);

                        File file = new File(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(6, file.getAbsolutePath()));
                        return file;
                    }
                })
                .filter(new Func1<File, Boolean>() { // filter file exists
                    @Override
                    public Boolean call(File file) {
                        // Here empty is true when the zip exists, and that value decides whether
                        // the chain continues.
                        boolean empty = file.exists();
                        IKLog.i("--->file exists:" + Boolean.toString(empty));
                        IKLog.i(SpineLogMessages.downloadMessage(7));
                        if (!empty) {
                            IKLog.d(getLogTag(), " file no exists, callBack.onDownFail");
                            if (callback != null) {
                                callback.onDownFail();
                            }
                        }
                        return empty;
                    }
                })
                .concatMap(new Func1<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(File file) {
                        String fileName = file.getName().replace(".zip", "");
                        return SpineResourceDownloadManager.this.unzipAsync(dir, file.getAbsolutePath(), fileName);
                    }
                })
                .doOnNext(new rx.functions.Action1<Boolean>() { // callback result
                    @Override
                    public void call(Boolean result) {
                        if (callback != null) {
                            if (!result) {
                                IKLog.d(getLogTag(), " zipToFileObs err, callBack.onDownFail");
                                callback.onDownFail();
                                return;
                            }
                            callback.onResult();
                        }
                    }
                }).onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        IKLog.i(SpineLogMessages.downloadMessage(9));
                        IKLog.d(getLogTag(), " onErrorReturn, callBack.onDownFail");
                        if (callback != null) {
                            callback.onDownFail();
                        }
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }
    /**
     * Returns a deferred Observable. Nothing is unzipped until it is subscribed, and then the work
     * runs on the computation scheduler. The contents go to dir/fileName, and an IOException is
     * treated as a false result.
     */
    public final synchronized Observable<Boolean> unzipAsync(final String dir, final String zipPath, final String fileName) {
        Observable<Boolean> obs = Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    String to = dir + File.separator + fileName;
                    result = FileCopier.unzip(zipPath, to);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On failure the zip is deleted, so the next existence check and download start
                // over.
                if (!result) {
                    FileUtils.deletePath(zipPath);
                }
                IKLog.i(SpineLogMessages.downloadMessageWithArg(8, Boolean.toString(result)));
                return result;
            }
        }).subscribeOn(rx.schedulers.Schedulers.computation());
        return obs;
    }

    public static String getLogTag() {
        return logTag;
    }
}
