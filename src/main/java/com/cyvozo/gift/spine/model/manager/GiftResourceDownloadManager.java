/*
 * Downloads gift resource zip archives, verifies their MD5 and unpacks them into a per-type folder
 * under the app's files directory. Each download is an RxJava chain with fixed steps. It skips
 * empty URLs and resources whose MD5-of-URL path already exists, downloads to a file named by that
 * hash and renames it with ".zip". It then checks that the file exists, verifies the MD5 when one
 * is given, and unzips into a folder with the same hash name. One chain variant ends silently on
 * every rejection, while the other reports onResult or onDownFail through a callback. Bulk
 * download covers only type-6 entries that are flagged as necessary.
 */
package com.cyvozo.gift.spine.model.manager;

import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.GiftLog;
import com.cyvozo.gift.spine.model.BaseGiftExtraModel;
import com.cyvozo.gift.spine.model.SVGAResourceExtraModel;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import com.cyvozo.gift.util.GiftFileUtils;
import com.cyvozo.gift.util.GiftUtil;
import com.cyvozo.gift.util.MD5ForBigFile;
import com.cyvozo.gift.util.ZipUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GiftResourceDownloadManager {
    private static final String TAG = GiftResourceDownloadManager.class.getSimpleName();
    public static final String SVGA_RESOURCE = "svga";
    /**
     * Computed when the class loads, so the application context must already be available at that
     * point; the value resolves to <filesDir>/svga.
     */
    private static String svgaFileTotalPath = GlobalContext.getAppContext().getFilesDir().getAbsolutePath() +
            File.separator + SVGA_RESOURCE;

    /**
     * Returns a new manager on each call; the class keeps no instance fields.
     */
    public static GiftResourceDownloadManager getInstance() {
        return new GiftResourceDownloadManager();
    }

    /**
     * Rebuilds the path only if the static field is null; otherwise it returns the value computed
     * at class load.
     */
    public static String getSvgaFileTotalPath() {
        if (svgaFileTotalPath == null) {
            svgaFileTotalPath = GlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File
                    .separator
                    + SVGA_RESOURCE;
        }
        return svgaFileTotalPath;
    }

    /**
     * Type 6 resolves to the SVGA folder and every other type resolves to the spine folder from
     * SpineResourceDownloadManager. The folder, including any missing parents, is created before
     * returning, so later download and unzip steps have a target. For example, type 2 returns the
     * spine path.
     */
    public static String getTotalPath(int giftType) {
        String totalPath = SpineResourceDownloadManager.getInstance().getSpineFileTotalPath();
        // type 6 is an SVGA gift
        if (giftType == 6) {
            totalPath = getSvgaFileTotalPath();
        }
        File file = new File(totalPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        IKLog.i("---->giftType:" + giftType + "---path:" + totalPath);
        return totalPath;
    }

    /**
     * Starts one callback-free download chain for each entry that passes the checks below; a null
     * or empty list only logs code 1 and returns.
     */
    public void downloadZipResourceList(List<? extends GiftResourceModel> senseList,
                                        boolean isFullMode) {
        if (senseList == null || senseList.size() == 0) {
            IKLog.i(GiftLog.getDownloadLogContent(1));
            return;
        }
        for (GiftResourceModel giftResourceModel : senseList) {
            // Entries with no raw extra are skipped before getExtraModel is called.
            if (giftResourceModel == null || giftResourceModel.extra == null) {
                continue;
            }
            int type = giftResourceModel.type();
            BaseGiftExtraModel baseGiftExtraModel = null;
            // only SVGA resources (type 6) are downloaded here
            if (type == 6) {
                baseGiftExtraModel = (SVGAResourceExtraModel) giftResourceModel.getExtraModel();
            }
            // Any type other than 6 leaves the model null, so that entry is skipped.
            if (baseGiftExtraModel == null) {
                continue;
            }
            IKLog.i(GiftLog.getDownloadLogContent(2, baseGiftExtraModel.zip_url));

            // Only entries with necessary == 1 are fetched here; other SVGA entries are logged
            // with code 2 but are not downloaded.
            if (giftResourceModel.necessary == 1) {
                downloadZipFileFromNet(baseGiftExtraModel, 0, null);
            }

        }
    }

    /**
     * Download with no callback; a null descriptor is ignored.
     */
    public void downloadSpineZipResource(BaseGiftExtraModel spineResourcesExtra) {
        if (spineResourcesExtra == null) {
            return;
        }
        downloadZipFileFromNet(spineResourcesExtra, 0, null);
    }


    /**
     * Callback variant: the outcome of the chain is reported as onResult or onDownFail, but a null
     * descriptor returns at once without calling either.
     */
    public void downloadSpineZipResource(BaseGiftExtraModel spineResourcesExtra, ISpineDownloadResouceCallBack callBack) {
        if (spineResourcesExtra == null) {
            return;
        }
        downloadZipFileFromNet(spineResourcesExtra, callBack);
    }


    /**
     * Chain without failure reporting: an empty URL, an existing path, a failed download or a
     * missing zip simply end the chain. callBack.onResult fires for every result that
     * verifyAndUnzip emits, whether true or false.
     */
    synchronized private void downloadZipFileFromNet(BaseGiftExtraModel spineResourcesExtra, final int time, final ISpineDownloadResouceCallBack callBack) {

        // Resolved once and captured by every stage, so the existence check, download folder,
        // rename and unzip all use the same directory; this call also creates that folder.
        final String downloadTotalFilePath = getTotalPath(spineResourcesExtra.type);
        // Captured before the chain starts so that verifyAndUnzip can compare against it once the
        // file is on disk.
        final String expectedMd5 = spineResourcesExtra.md5;
        GiftUtil.getFileSuffix(spineResourcesExtra.type);

        Observable.just(spineResourcesExtra)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel spineResourcesExtra) {
                        // Drops a descriptor whose URL is null or empty, and the chain then
                        // completes without a download.
                        return !TextUtils.isEmpty(spineResourcesExtra.zip_url);
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel spineResourcesExtra) {
                        // The MD5 of the URL text, not of the file, names both the downloaded file
                        // and the unpacked folder, so a given URL always maps to the same path. If
                        // GiftFileUtils.isGiftExist reports that path as present, nothing is
                        // downloaded.
                        String encode = MD5UtilsCompat.encode(spineResourcesExtra.zip_url);
                        final String downloadFilePath = downloadTotalFilePath + File.separator + encode;
                        boolean isExist = GiftFileUtils.isGiftExist(downloadFilePath);
                        IKLog.i(GiftLog.getDownloadLogContent(3, downloadFilePath, Boolean.toString(isExist)));
                        return !isExist;
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel spineResourcesExtra) {
                        String url = spineResourcesExtra.zip_url;
                        // Downloads into the type folder under the bare hash name, which the
                        // rename step later extends with ".zip".
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(spineResourcesExtra.zip_url);
                        String fileName = MD5UtilsCompat.encode(url);
                        reqDonwloadParam.fileName = fileName;
                        reqDonwloadParam.folder = downloadTotalFilePath;
                        IKLog.i(GiftLog.getDownloadLogContent(4));
                        return DownloadWorker.download(reqDonwloadParam);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        IKLog.i(GiftLog.getDownloadLogContent(5, Boolean.toString(rspDownloadInfo.isSuccess())));
                        // Only a successful response continues; a failed one ends this chain with
                        // no notice.
                        return rspDownloadInfo.isSuccess();

                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        String encryptFileName = rspDownloadInfo.getFileName();

                        // Example: a download saved as abc is renamed to abc.zip in the same
                        // folder, and verifyAndUnzip later strips ".zip" to unpack into folder
                        // abc, the path the existence filter checks.
                        String zipFileName = encryptFileName + ".zip";
                        String downloadFilePath = downloadTotalFilePath + File.separator + zipFileName;
                        GiftFileUtils.renameFile(downloadTotalFilePath, rspDownloadInfo.getFileName(), zipFileName, true);
                        File downloadFile = new File(downloadFilePath);
                        IKLog.i(GiftLog.getDownloadLogContent(6, downloadFile.getAbsolutePath()));
                        return downloadFile;
                    }
                }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                IKLog.i("--->file exists:" + Boolean.toString(file.exists()));
                IKLog.i(GiftLog.getDownloadLogContent(7));
                // Stops the chain if the renamed .zip file is not on disk.
                return file.exists();

            }
        }).concatMap(new Func1<File, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(File file) {
                return verifyAndUnzip(expectedMd5, downloadTotalFilePath, file);
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (callBack != null) {
                    callBack.onResult();
                }
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // Any exception in the chain is logged as code 9 and replaced by a null item
                // followed by completion, so the subscriber never receives an error.
                IKLog.i(GiftLog.getDownloadLogContent(9));
                return null;
            }
        }).subscribe(new DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }


    /**
     * Reporting chain: each filter that drops the item calls onDownFail first. The existence
     * filter is the one exception, calling onResult because the resource is already present. After
     * verifyAndUnzip, true leads to onResult and false to onDownFail, and a thrown error also
     * leads to onDownFail.
     */
    synchronized private void downloadZipFileFromNet(BaseGiftExtraModel spineResourcesExtra, final ISpineDownloadResouceCallBack callBack) {

        final String downloadTotalFilePath = getTotalPath(spineResourcesExtra.type);
        final String expectedMd5 = spineResourcesExtra.md5;
        GiftUtil.getFileSuffix(spineResourcesExtra.type);

        Observable.just(spineResourcesExtra)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel spineResourcesExtra) {
                        boolean empty = TextUtils.isEmpty(spineResourcesExtra.zip_url);
                        // An empty URL counts as a failure for the caller, unlike in the variant
                        // without a callback.
                        if (empty) {
                            IKLog.d(TAG, " zip_url isEmpty, callBack.onDownFail");
                            if (callBack != null) {
                                callBack.onDownFail();
                            }
                        }
                        return !empty;
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel spineResourcesExtra) {
                        String encode = MD5UtilsCompat.encode(spineResourcesExtra.zip_url);
                        final String downloadFilePath = downloadTotalFilePath + File.separator + encode;
                        boolean isExist = GiftFileUtils.isGiftExist(downloadFilePath);
                        IKLog.i(GiftLog.getDownloadLogContent(3, downloadFilePath, Boolean.toString(isExist)));
                        // An already-present path counts as success, so the caller can proceed
                        // without a download.
                        if (isExist) {
                            IKLog.d(TAG, " svga exist, callBack.onResult");
                            if (callBack != null) {
                                callBack.onResult();
                            }
                        }
                        return !isExist;
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel spineResourcesExtra) {
                        String url = spineResourcesExtra.zip_url;
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(spineResourcesExtra.zip_url);
                        String fileName = MD5UtilsCompat.encode(url);
                        reqDonwloadParam.fileName = fileName;
                        reqDonwloadParam.folder = downloadTotalFilePath;
                        IKLog.i(GiftLog.getDownloadLogContent(4));
                        return DownloadWorker.download(reqDonwloadParam);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        IKLog.i(GiftLog.getDownloadLogContent(5, Boolean.toString(rspDownloadInfo.isSuccess())));
                        boolean success = rspDownloadInfo != null && rspDownloadInfo.isSuccess();
                        // A failed download notifies onDownFail before the chain ends.
                        if (!success) {
                            IKLog.d(TAG, " rspDownloadInfo no success, callBack.onDownFail");
                            if (callBack != null) {
                                callBack.onDownFail();
                            }
                        }
                        return success;
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        String encryptFileName = rspDownloadInfo.getFileName();
                        String zipFileName = encryptFileName + ".zip";
                        String downloadFilePath = downloadTotalFilePath + File.separator + zipFileName;
                        GiftFileUtils.renameFile(downloadTotalFilePath, rspDownloadInfo.getFileName(), zipFileName, true);
                        File downloadFile = new File(downloadFilePath);
                        IKLog.i(GiftLog.getDownloadLogContent(6, downloadFile.getAbsolutePath()));
                        return downloadFile;
                    }
                }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                boolean exists = file.exists();
                IKLog.i("--->file exists:" + Boolean.toString(exists));
                IKLog.i(GiftLog.getDownloadLogContent(7));
                // A rename that left no .zip file is reported as a failure.
                if (!exists) {
                    IKLog.d(TAG, " file no exists, callBack.onDownFail");
                    if (callBack != null) {
                        callBack.onDownFail();
                    }
                }
                return exists;

            }
        }).concatMap(new Func1<File, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(File file) {
                return verifyAndUnzip(expectedMd5, downloadTotalFilePath, file);
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (callBack != null) {
                    // False comes from either an MD5 mismatch or a failed unzip, and both of those
                    // paths have already deleted the zip.
                    if (!aBoolean) {
                        IKLog.d(TAG, " zipToFileObs err, callBack.onDownFail");
                        callBack.onDownFail();
                    } else {
                        callBack.onResult();
                    }
                }
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                IKLog.i(GiftLog.getDownloadLogContent(9));
                IKLog.d(TAG, " onErrorReturn, callBack.onDownFail");
                if (callBack != null) {
                    callBack.onDownFail();
                }
                return null;
            }
        }).subscribe(new DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    /**
     * Hashes the whole file with MD5ForBigFile on the computation scheduler and compares the
     * result to oldMD5 ignoring letter case, so hex digests that differ only in case still match;
     * emits one Boolean.
     */
    synchronized private Observable<Boolean> checkoutMD5(final String oldMD5, final File file) {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                return oldMD5.equalsIgnoreCase(MD5ForBigFile.md5ForLargeFile(file));
            }
        }).subscribeOn(Schedulers.computation());

    }

    /**
     * With no expected MD5 the file is treated as valid; otherwise a mismatch deletes the zip and
     * yields false without unzipping. On a match it unzips into a folder named after the file
     * minus ".zip", so abc.zip unpacks into <path>/abc.
     */
    private Observable<Boolean> verifyAndUnzip(final String expectedMd5, final String giftTotalPath, final File file) {
        final String folderName = file.getName().replace(".zip", "");
        Observable<Boolean> md5Check = TextUtils.isEmpty(expectedMd5)
                ? Observable.just(true) : checkoutMD5(expectedMd5, file);
        return md5Check.concatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean matched) {
                // A null comparison result is handled the same way as a mismatch.
                if (matched == null || !matched) {
                    IKLog.i(GiftLog.getDownloadLogContent(8, "md5 mismatch"));
                    GiftFileUtils.deleteFile(file.getAbsolutePath());
                    return Observable.just(false);
                }
                return zipToFileObs(giftTotalPath, file.getAbsolutePath(), folderName);
            }
        });
    }

    /**
     * Runs ZipUtil.zipToFile on the computation scheduler. An IOException is printed and counts as
     * failure, and any failure deletes the zip file before false is emitted.
     */
    synchronized private Observable<Boolean> zipToFileObs(final String giftTotalPath, final String spineZipFilePath, final String spineFolderName) {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    // The target is <giftTotalPath>/<hash>, the same path that the existence
                    // filter checks before a download.
                    String targetFilePath = giftTotalPath + File.separator + spineFolderName;
                    result = ZipUtil.zipToFile(spineZipFilePath, targetFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    GiftFileUtils.deleteFile(spineZipFilePath);
                }
                IKLog.i(GiftLog.getDownloadLogContent(8, Boolean.toString(result)));
                return result;
            }
        }).subscribeOn(Schedulers.computation());
    }
}
