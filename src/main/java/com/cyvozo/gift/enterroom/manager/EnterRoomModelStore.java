/*
 * Keeps a list of room-entry resources and makes their animation files available by resource id.
 * refresh sends the cached list version to the resource endpoint, and listSubscriber passes a
 * successful reply to applyListModel. applyListModel stores a list whose version differs from the
 * cached one in listCache and hands the entries to downloadResList. downloadRes runs on the
 * computation scheduler: it downloads each qualifying file, copies it into cacheDir and records
 * the file that FileUtils.findSvgaFile locates in roomFileCache. getOrLoadFile only reads that map
 * and triggers refresh on a miss, so downloaded files show up on later calls.
 */
package com.cyvozo.gift.enterroom.manager;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.gift.FileCopier;
import app.gift.FileUtils;
import app.gift.GiftResourcePaths;
import app.login.cache.CachedValue;
import app.startup.ChannelManager;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import app.network2.RequestHelper;
import app.storage.AppDirs;
import app.util2.CodecUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnterRoomModelStore {

    /**
     * Key: resId; Value: file .
     */
    public final Map<Integer, File> roomFileCache = new ConcurrentHashMap<Integer, File>();
    /**
     * Persisted list whose version is what refresh sends; applyListModel overwrites it only when
     * the server version differs.
     */
    public final CachedValue<EnterRoomListModel> listCache =
            new CachedValue<EnterRoomListModel>(GiftResourcePaths.enterRoomCachePath, EnterRoomListModel.class);

    /**
     * Test environments use their own folder name, so cacheDir keeps the files of the two
     * environments apart.
     */
    public final String cacheFolderName = ChannelManager.isTestEnvironment() ? "enterRTest" : "enterR";
    public String cacheDir = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + cacheFolderName;

    public HttpCallback<ApiResult<EnterRoomListModel>> listSubscriber =
            new HttpCallback<ApiResult<EnterRoomListModel>>() {
                @Override
                public void onSuccess(ApiResult<EnterRoomListModel> result) {
                    // A null reply, a failed result or missing data is ignored, leaving listCache
                    // and roomFileCache untouched.
                    boolean valid = result != null
                            && result.isSuccess()
                            && result.getData() != null;
                    if (!valid) {
                        return;
                    }
                    EnterRoomListModel model = result.getData();
                    applyListModel(model);
                }

                @Override
                public void onFail(int code, String error) {

                }
            };

    @WorkerThread
    public void refreshInBackground() {
        refresh();
    }

    /**
     * 刷新API，更新文件.
     */
    public final void refresh() {
        // With no cached list, getModelVersion yields 0, so the request is sent with version "0".
        EnterRoomListModel defaultListModel = listCache.get();
        fetchRemoteList(listSubscriber, getModelVersion(defaultListModel));
    }

    /**
     * 返回内存中缓存的资源文件；没有时刷新资源列表，资源在后台下载.
     */
    @Nullable
    public File getOrLoadFile(int resourceId) {
        // The lookup returns whatever the map holds now. refresh fills the map only later, through
        // downloadRes, so a miss returns null and the file appears on a later call.
        if (roomFileCache.size() == 0) {
            refresh();
        }

        File file = roomFileCache.get(resourceId);
        if (file == null) {
            refresh();
        }
        return file;
    }

    public void putFile(int resId, File file) {
        roomFileCache.put(resId, file);
    }

    public final void applyListModel(@Nullable EnterRoomListModel listModel) {
        // A null or empty server list falls back to the cached list, so cached entries are still
        // fetched after an empty reply.
        if (listModel != null && !ListUtils.isEmpty(listModel.resource)) {
            EnterRoomListModel localListModel = listCache.get();

            IKLog.d("update verify res,服务端版本号：" + listModel.version
                    + "  本地缓存版本号：" + getModelVersion(localListModel));

            // Equal versions keep the cached list and download its entries. For example, server 5
            // and local 5 skip the write, while server 6 and local 5 store the new list first.
            // Files already present are skipped inside downloadRes.
            if (localListModel != null && listModel.version == localListModel.version) {
                downloadResList(localListModel.resource);
                return;
            }

            listCache.set(listModel);
            downloadResList(listModel.resource);
        } else {
            EnterRoomListModel oldListModel = listCache.get();
            if (oldListModel != null) {
                downloadResList(oldListModel.resource);
            }
        }
    }

    public final int getModelVersion(@Nullable EnterRoomListModel model) {
        // A null model counts as version 0.
        return model != null ? model.version : 0;
    }

    public final void downloadResList(ArrayList<EnterRoomResListModel.EnterRoomResModel> resList) {
        if (ListUtils.isEmpty(resList)) {
            return;
        }

        for (EnterRoomResListModel.EnterRoomResModel resModel : resList) {

            // Only entries with resType 3 and bzType 4 are downloaded; every other entry is
            // skipped.
            if (resModel.resType != 3 || resModel.bzType != 4) {
                continue;
            }

            downloadRes(resModel.resId, resModel.pic, 0);
        }
    }

    public final void downloadRes(int resId, String pic, int retry) {

        // Each step runs on the computation scheduler. Any filter returning false ends the chain
        // for this resource without an error.
        Observable.just(resId)
                .observeOn(Schedulers.computation())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {

                        // Ids already in the map stop here, so repeated refreshes do not download
                        // them again.
                        File file = findCachedFile(resId);

                        return file == null;
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {

                        // A copy left on disk from an earlier run is mapped without downloading.
                        File file = findFileByName(pic);
                        if (file != null && file.exists()) {
                            putFile(resId, file);
                            return false;
                        }

                        return true;
                    }
                })
                .concatMap(new Func1<Integer, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(Integer disk) {

                        ReqDonwloadParam downloadParam = new ReqDonwloadParam(pic);
                        downloadParam.folder = AppDirs.getV2ResourceDir();
                        // The file name is the encoded pic, the same name buildCacheFile uses
                        // under cacheDir.
                        downloadParam.fileName = CodecUtils.encode(pic);

                        return DownloadWorker.download(downloadParam);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo downloadResult) {

                        boolean success = downloadResult != null && downloadResult.isSuccess();

                        // 下载失败时最多重试 3 次
                        if (!success && retry < 3) {
                            downloadRes(resId, pic, retry + 1);
                        }

                        return success;
                    }
                })
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo downloadResult) {

                        return new File(AppDirs.getV2ResourceDir(), downloadResult.getFileName());
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {

                        return file != null && file.exists();
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {

                        try {
                            // Copies the downloaded file into cacheDir under the same name; an
                            // IOException is printed and treated as failure.
                            return FileCopier.isCopySuc(file.getAbsolutePath(), cacheDir + File.separator + file.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return false;
                    }
                })
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The map is updated only if findFileByName then locates the animation
                        // file in the cache entry for pic.
                        File newFile = findFileByName(pic);
                        if (newFile != null && newFile.exists()) {
                            putFile(resId, newFile);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<File>("loadEnterRAnimRes to memory..."));
    }

    public final File buildCacheFile(String pic) {
        String fileName = CodecUtils.encode(pic);
        return new File(cacheDir, fileName);
    }

    @Nullable
    public final File findFileByName(String pic) {

        // The cache entry for pic is treated as a directory that holds the animation file.
        File dir = buildCacheFile(pic);
        if (!FileUtils.isExistingDirectory(dir.getAbsolutePath())) {
            return null;
        }

        String svgaPath = FileUtils.findSvgaFile(dir.getAbsolutePath());
        // A directory with no file found, or whose found path does not exist, is deleted
        // recursively and null is returned.
        if (StringUtils.isEmpty(svgaPath)) {
            FileUtils.deleteRecursive(dir);
            return null;
        }

        File svgaFile = new File(svgaPath);
        if (!svgaFile.exists()) {
            FileUtils.deleteRecursive(dir);
            return null;
        } else {
            return svgaFile;
        }
    }

    public final File findCachedFile(int resId) {

        // Returns null for an empty map or an unknown id.
        if (roomFileCache.size() == 0) {
            return null;
        }

        File file = roomFileCache.get(resId);
        if (file == null) {
            return null;
        }
        return file;
    }

    public final void fetchRemoteList(HttpCallback<ApiResult<EnterRoomListModel>> callback, int localVersion) {

        EnterRoomResParam param = new EnterRoomResParam();
        // The server receives the local list version as a string.
        param.version = String.valueOf(localVersion);
        RequestHelper.sendList(param, new ApiResult<EnterRoomListModel>(EnterRoomListModel.class),
                callback, (byte) 0).subscribe();
    }

    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder.class,
            urlKey = "App/api/resource/common"
    )
    public class EnterRoomResParam extends ParamEntity {
        /**
         * 本地资源版本号.
         */
        public String version;
    }

    /**
     * Shape of the list reply and of the persisted cache: a version number plus the resource
     * entries.
     */
    public static class EnterRoomListModel extends BaseModel {
        private static final long serialVersionUID = 1L;

        /**
         * 公共资源列表版本号.
         */
        public int version;
        public ArrayList<EnterRoomResListModel.EnterRoomResModel> resource;

        /**
         * Never constructed in the shown code; ApiResult and CachedValue receive the class object
         * instead.
         */
        private EnterRoomListModel() {

        }
    }

}
