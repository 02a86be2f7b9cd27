package app.spine.download;

import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.base.common.env.context.AppContext;
import app.base.common.network.download.DownloadRequests;
import app.base.common.network.download.DownloadResult;
import app.util2.CodecUtils;
import spine.gift.SpineLogMessages;
import spine.gift.extra.BaseGiftExtraModel;
import spine.gift.extra.SpineDynamicExtraModel;
import app.gift.core.spine.extra.download.callback.DownloadCallback;
import app.gift.FileCopier;
import app.gift.FileUtils;
import app.gift.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import q.e_2;
import q.o.f_2;
import q.o.g_2;

public class SpineResourceDownloadManager {

    public static final String logTag = "a";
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

    public static String getGiftDirectory(int giftType) {
        String dir = SpineResourceManager.getInstance().getResourceDirLazy();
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

    public void downloadIfNeeded(BaseGiftExtraModel baseGiftExtraModel, DownloadCallback callback) {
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
                downloadZipFile(extra, 0, null);
            }
        }
    }
    public final synchronized void downloadZipFile(BaseGiftExtraModel baseExtraModel, int giftType, DownloadCallback callback) {
        String dir = getGiftDirectory(baseExtraModel.type);
        TextUtil.getFileSuffix(baseExtraModel.type);
        e_2.B(baseExtraModel)
                .r(new g_2<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        return !TextUtils.isEmpty(baseGiftExtraModel.zipUrl);
                    }
                })
                .r(new g_2<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        String fileName = CodecUtils.encode(baseGiftExtraModel.zipUrl);
                        String filePath = dir + File.separator + fileName;
                        boolean exists = FileUtils.hasFiles(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArgs(3, filePath, Boolean.toString(exists)));
                        return !exists;
                    }
                })
                .g(new g_2<BaseGiftExtraModel, e_2<DownloadResult>>() {
                    @Override
                    public e_2<DownloadResult> call(BaseGiftExtraModel baseGiftExtraModel) {
                        String url = baseGiftExtraModel.zipUrl;
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(url);
                        reqDonwloadParam.fileName = CodecUtils.encode(url);
                        reqDonwloadParam.folder = dir;
                        IKLog.i(SpineLogMessages.downloadMessage(4));
                        return DownloadRequests.download(reqDonwloadParam);
                    }
                })
                .r(new g_2<DownloadResult, Boolean>() {
                    @Override
                    public Boolean call(DownloadResult rspDownloadInfo) {
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(5, Boolean.toString(rspDownloadInfo.isSuccess())));
                        return rspDownloadInfo.isSuccess();
                    }
                })
                .J(q.t.a.a())
                .F(new g_2<DownloadResult, File>() { // change to zip file
                    @Override
                    public File call(DownloadResult rspDownloadInfo) {
                        String finalName = rspDownloadInfo.getFileName() + ".zip";
                        String filePath = dir + File.separator + finalName;

                        FileUtils.renameFile(dir, rspDownloadInfo.getFileName(), finalName, true);

                        File file = new File(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(6, file.getAbsolutePath()));
                        return file;
                    }
                })
                .r(new g_2<File, Boolean>() { // filter file exists
                    @Override
                    public Boolean call(File file) {
                        IKLog.i("--->file exists:" + Boolean.toString(file.exists()));
                        IKLog.i(SpineLogMessages.downloadMessage(7));
                        return file.exists();
                    }
                })
                .g(new g_2<File, e_2<Boolean>>() {
                    @Override
                    public e_2<Boolean> call(File file) {
                        String fileName = file.getName().replace(".zip", "");
                        return SpineResourceDownloadManager.this.unzipAsync(dir, file.getAbsolutePath(), fileName);
                    }
                })
                .n(new q.o.b<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (callback != null) {
                            callback.onResult();
                        }
                    }
                }).P(new g_2<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        IKLog.i(SpineLogMessages.downloadMessage(9));
                        return null;
                    }
                })
                .a0(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    public final synchronized void downloadZipWithCallbacks(BaseGiftExtraModel baseExtraModel, DownloadCallback callback) {
        String dir = getGiftDirectory(baseExtraModel.type);
        TextUtil.getFileSuffix(baseExtraModel.type);
        e_2.B(baseExtraModel)
                .r(new g_2<BaseGiftExtraModel, Boolean>() {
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
                .r(new g_2<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel baseGiftExtraModel) {
                        String fileName = CodecUtils.encode(baseGiftExtraModel.zipUrl);
                        String filePath = dir + File.separator + fileName;
                        boolean exists = FileUtils.hasFiles(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArgs(3, filePath, Boolean.toString(exists)));
                        if (exists) {
                            IKLog.d(getLogTag(), " svga exist, callBack.onResult");
                            if (callback != null) {
                                callback.onResult();
                            }
                        }
                        return !exists;
                    }
                })
                .g(new g_2<BaseGiftExtraModel, e_2<DownloadResult>>() {
                    @Override
                    public e_2<DownloadResult> call(BaseGiftExtraModel baseGiftExtraModel) {
                        String url = baseGiftExtraModel.zipUrl;
                        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(url);
                        reqDonwloadParam.fileName = CodecUtils.encode(url);
                        reqDonwloadParam.folder = dir;
                        IKLog.i(SpineLogMessages.downloadMessage(4));
                        return DownloadRequests.download(reqDonwloadParam);
                    }
                })
                .r(new g_2<DownloadResult, Boolean>() {
                    @Override
                    public Boolean call(DownloadResult rspDownloadInfo) {
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(5, Boolean.toString(rspDownloadInfo.isSuccess())));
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
                .J(q.t.a.a())
                .F(new g_2<DownloadResult, File>() { // change to zip file
                    @Override
                    public File call(DownloadResult rspDownloadInfo) {
                        String finalName = rspDownloadInfo.getFileName() + ".zip";
                        String filePath = dir + File.separator + finalName;

                        FileUtils.renameFile(dir, rspDownloadInfo.getFileName(), finalName, true);

                        File file = new File(filePath);
                        IKLog.i(SpineLogMessages.downloadMessageWithArg(6, file.getAbsolutePath()));
                        return file;
                    }
                })
                .r(new g_2<File, Boolean>() { // filter file exists
                    @Override
                    public Boolean call(File file) {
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
                .g(new g_2<File, e_2<Boolean>>() {
                    @Override
                    public e_2<Boolean> call(File file) {
                        String fileName = file.getName().replace(".zip", "");
                        return SpineResourceDownloadManager.this.unzipAsync(dir, file.getAbsolutePath(), fileName);
                    }
                })
                .n(new q.o.b<Boolean>() { // callback result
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
                }).P(new g_2<Throwable, Boolean>() {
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
                .a0(new DefaultSubscriber<>("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }
    public final synchronized e_2<Boolean> unzipAsync(final String dir, final String zipPath, final String fileName) {
        e_2<Boolean> obs = e_2.w(new f_2<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = false;
                try {
                    String to = dir + File.separator + fileName;
                    result = FileCopier.unzip(zipPath, to);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    FileUtils.deletePath(zipPath);
                }
                IKLog.i(SpineLogMessages.downloadMessageWithArg(8, Boolean.toString(result)));
                return result;
            }
        }).f0(q.t.a.a());
        return obs;
    }

    public static String getLogTag() {
        return logTag;
    }
}
