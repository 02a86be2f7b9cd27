/*
 * Serves gift resource data through one process-wide instance whose GiftResourceCenter holds the
 * memory and disk cache, and fetches from the network when that cache has no match. A network
 * refresh stores the returned list in the center, then starts a predownload of its spine zip
 * resources using the priority flag held here. Gift label lists follow the same fetch, filter and
 * store path, without the predownload. The class also moves or clears spine resource folders on
 * disk. For spine animations it loads avatar bitmaps and a config.json template, then turns them
 * into head entities sized to each template frame.
 */
package com.cyvozo.gift.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.prinolia.delegate.model.manager.GiftNetManager;
import com.cyvozo.gift.spine.model.SpineHeadModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.cyvozo.gift.spine.model.manager.SpineResourceDownloadManager;
import com.cyvozo.gift.util.BitmapUtil;
import com.cyvozo.gift.util.GiftFileUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL;
import com.quavatro.cyvozo.mechanism.image.RsBitmapUtil;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.http.ThrowableFunc1;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 礼物请求数据服务,包括礼物资源信息管理和礼物动画管理
 */
public final class GiftResourceManager {
    /**
     * Log tag, used only by the rename log in resTransfer.
     */
    private static final String TAG = GiftResourceManager.class.getSimpleName();
    /**
     * 礼物资源数据管理者:管理礼物信息
     */
    private GiftResourceCenter giftInfoDataCenter;
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a non-null reference before construction has finished.
     */
    private static volatile GiftResourceManager instance;
    /**
     * Read when a refresh response arrives and passed to the spine predownload, so a change
     * affects only refreshes that finish after it; defaults to true.
     */
    private boolean enabledGiftPripority = true;

    /**
     * Private so the only instance comes from getInstance, which means every caller shares this
     * one resource center and its cache.
     */
    private GiftResourceManager() {
        giftInfoDataCenter = new GiftResourceCenter();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the first check from each building an instance.
     */
    public static GiftResourceManager getInstance() {
        if (instance == null) {
            synchronized (GiftResourceManager.class) {
                if (instance == null) {
                    instance = new GiftResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained straight after getInstance().
     */
    public GiftResourceManager setEnabledGiftPripority(boolean enabledGiftPripority) {
        this.enabledGiftPripority = enabledGiftPripority;
        return this;
    }

    /**
     * 获取礼物资源的版本号,key存在内存中
     */
    public int getGiftResourceVersion() {
        return giftInfoDataCenter.getGiftResourceVersionFromMemory();
    }

    /**
     * 获取单个礼物资源
     */
    public GiftResourceModel getGiftResourceModel(int giftId) {
        return giftInfoDataCenter.getGiftResourceByResID(giftId);
    }

    /**
     * 获取礼物资源列表
     */
    public Observable<List<GiftResourceModel>> getGiftResourceList() {
        return giftInfoDataCenter.getGiftResourceListObs();
    }

    /**
     * 获取一个礼物包资源
     */
    public BundleResourceModel getBundleGiftResourceModel(int arch) {
        return giftInfoDataCenter.getBundleGiftResourceByResID(arch);
    }

    /**
     * 先从本地获取礼物资源,没有则从网络获取
     */
    public synchronized Observable<GiftResourceModel> getGiftResourceModelObs(final int giftID) {
        // Checks local data before the network; the network observable is only subscribed if the
        // local one completes without a non-null model.
        Observable<GiftResourceModel> memoryAndDiskObs = giftInfoDataCenter.getGiftResourceModel(giftID);
        Observable<GiftResourceModel> netObs = getGiftResourceModelFromNet(giftID);
        // concat runs the sources in order, and first(non-null) takes the earliest non-null model
        // and stops, so a local hit never triggers a request. If neither source yields a model,
        // first() errors; that error, and any network error, becomes a single null emission, so
        // callers must handle null as a miss.
        return Observable.concat(memoryAndDiskObs, netObs).first(new Func1<GiftResourceModel, Boolean>() {
            @Override
            public Boolean call(GiftResourceModel model) {
                return model != null;
            }
        }).onErrorReturn(new Func1<Throwable, GiftResourceModel>() {
            @Override
            public GiftResourceModel call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * 从网络上获取礼物资源列表:请求网络后,保存全量列表，返回打开该礼物的GiftModel，
     */
    private synchronized Observable<GiftResourceModel> getGiftResourceModelFromNet(final int giftID) {
        // Sends version 0 to refreshGiftResource. Once the response has been saved there, the
        // concatMap reads the model back from the center, so the result comes from the newly
        // stored list rather than the raw response.
        Observable<GiftResourceModel> netObs = refreshGiftResource(0).concatMap(new Func1<GiftResourceListModel, Observable<GiftResourceModel>>() {
            @Override
            public Observable<GiftResourceModel> call(GiftResourceListModel giftListModel) {
                IKLog.d("resource/getGiftResourceModelFromNet success");
                return giftInfoDataCenter.getGiftResourceModel(giftID);
            }
        });
        return netObs;
    }

    /**
     * 从网络上获取全量礼物资源清单,存储进内存和貌磁盘中
     */
    public Observable<GiftResourceListModel> refreshGiftResource(int version) {
        IKLog.d("resource/refreshGiftResource start! version="+version);
        // The doOnNext steps run in the order written on the computation thread: save first, then
        // predownload, then unwrap. A failed or empty response is dropped by the filter, so the
        // stream completes with nothing emitted instead of emitting null.
        return GiftNetManager.reqGiftResource(version)
                .observeOn(Schedulers.computation())
                .filter(new Func1<RspInkeDefault<GiftResourceListModel>, Boolean>() {
                    @Override
                    public Boolean call(RspInkeDefault<GiftResourceListModel> rspData) {
                        return rspData.isSuccess() && rspData.getResultEntity() != null;
                    }
                })
                .doOnNext(new Action1<RspInkeDefault<GiftResourceListModel>>() {
                    @Override
                    public void call(RspInkeDefault<GiftResourceListModel> rspData) {
                        IKLog.d("resource/refreshGiftResource success");
                        // The save must come before the map so that anything chained downstream,
                        // such as the lookup in getGiftResourceModelFromNet, finds the new list in
                        // the center.
                        giftInfoDataCenter.saveGiftResource(rspData.getResultEntity());
                    }
                }).doOnNext(new Action1<RspInkeDefault<GiftResourceListModel>>() {
                    @Override
                    public void call(RspInkeDefault<GiftResourceListModel> rspData) {
                        /*predownload spine resource*/
                        if (rspData.getResultEntity() != null) {
                            // Starts spine zip downloads for the resource list in this response,
                            // passing the current priority flag.
                            SpineResourceDownloadManager.getInstance().downloadSpineZipResourceList(rspData.getResultEntity().spine_resource,enabledGiftPripority);
                        }
                    }
                }).doOnNext(new Action1<RspInkeDefault<GiftResourceListModel>>() {
                    @Override
                    public void call(RspInkeDefault<GiftResourceListModel> rspData) {
                        rspData.getResultEntity();
                    }
                }).map(new Func1<RspInkeDefault<GiftResourceListModel>, GiftResourceListModel>() {
                    @Override
                    public GiftResourceListModel call(RspInkeDefault<GiftResourceListModel> rspData) {
                        return rspData.getResultEntity();
                    }
                });
    }

    /**
     * Same pipeline as the gift refresh, but the filter also drops responses whose icon_info is
     * empty. That means an empty label list never replaces stored labels, and the caller then sees
     * completion with no item.
     */
    public Observable<GiftLabelResourceListModel> refreshGiftLabelResource(String version) {
        return GiftNetManager.reqGiftLabelResource(version)
                .observeOn(Schedulers.computation())
                .filter(new Func1<RspInkeDefault<GiftLabelResourceListModel>, Boolean>() {
                    @Override
                    public Boolean call(RspInkeDefault<GiftLabelResourceListModel> rspData) {
                        return rspData.isSuccess() && rspData.getResultEntity() != null && !CollectionUtils.isEmpty(rspData.getResultEntity().icon_info);
                    }
                })
                .doOnNext(new Action1<RspInkeDefault<GiftLabelResourceListModel>>() {
                    @Override
                    public void call(RspInkeDefault<GiftLabelResourceListModel> rspData) {
                        giftInfoDataCenter.saveGiftLabelResource(rspData.getResultEntity());
                    }
                }).map(new Func1<RspInkeDefault<GiftLabelResourceListModel>, GiftLabelResourceListModel>() {
                    @Override
                    public GiftLabelResourceListModel call(RspInkeDefault<GiftLabelResourceListModel> rspData) {
                        return rspData.getResultEntity();
                    }
                });
    }

    public List<SpineResourcesModel> getSpineResourceList() {
        // Takes a snapshot of the in-memory list; if it is null, the result is an empty list, not
        // null.
        List<GiftResourceModel> giftResourceModels = giftInfoDataCenter.getGiftResourceListFromMM();
        List<SpineResourcesModel> spineResourcesModels = new ArrayList<>();
        if (giftResourceModels != null) {
            for (GiftResourceModel m : giftResourceModels) {
                // type 1: spine animation resource
                if (m != null && m.type() == 1) {
                    // The cast relies on every model with type 1 being a SpineResourcesModel
                    // instance; null entries are skipped before the type check.
                    spineResourcesModels.add((SpineResourcesModel) m);
                }
            }
        }
        return spineResourcesModels;
    }

    /**
     * 请求网络，获取最新的的礼物资源列表
     */
    public synchronized Observable<GiftResourceListModel> reqGiftResourceModelListObs() {
        // Reads the stored resource version and sends it to refreshGiftResource, so the request
        // carries the cached version. Errors become a null emission, but a response dropped by the
        // filter gives completion with no item.
        return giftInfoDataCenter.getGiftResourceVersion().concatMap(new Func1<Integer, Observable<GiftResourceListModel>>() {
            @Override
            public Observable<GiftResourceListModel> call(Integer version) {
                IKLog.d("resource/get version success:"+version);
                return refreshGiftResource(version);
            }
        }).onErrorReturn(new ThrowableFunc1<GiftResourceListModel>() {
            @Override
            public GiftResourceListModel throwableCall(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * spine资源从cache目录移动到files目录下
     */
    public void resTransfer() {
        try {
            // Source and target folders share the same leaf name; one sits under the app cache
            // directory and the other under the files directory.
            String cacheResDir = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "spine_resource";
            String filesResDir = GlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "spine_resource";
            File sourceFile = new File(cacheResDir);
            File targetFile = new File(filesResDir);
            // The target is created before renameTo. The rename result is only logged, and any
            // exception is caught and printed, so the caller gets no signal on failure.
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }

            boolean isSuccess = sourceFile.renameTo(targetFile);
            IKLog.d(TAG, "rename : " + isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first because File.delete cannot remove a non-empty directory. On the first
     * child that fails, it returns false and leaves the remaining entries in place.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 清除资源下载目录
     */
    public void clearSdCache() {
        try {
            // A missing path returns at once, and a path that is a plain file is left untouched;
            // only a directory is removed, recursively.
            String dirPath = StorageUtils.getV2ResourceDownPath();
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                return;
            }
            if (dirFile.isDirectory()) {
                deleteDir(dirFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized Observable<GiftLabelResourceListModel> getGiftLabelResourceModelListObs() {
        // A null or empty stored label version is sent as "0".
        return giftInfoDataCenter.getGiftLabelVersion().concatMap(new Func1<String, Observable<GiftLabelResourceListModel>>() {
            @Override
            public Observable<GiftLabelResourceListModel> call(String s) {
                return refreshGiftLabelResource(TextUtils.isEmpty(s) ? "0" : s);
            }
        }).onErrorReturn(new ThrowableFunc1<GiftLabelResourceListModel>() {
            @Override
            public GiftLabelResourceListModel throwableCall(Throwable throwable) {
                return null;
            }
        });
    }

    public GiftLabelResourceModel getGiftLabelResourceModel(int iconId) {
        return giftInfoDataCenter.getGiftLabelResourceByIconID(iconId);
    }

    public synchronized Observable<Bitmap> getSpineHeadBitmap(final String url) {
        // The same 100 by 100 size is used both to build the scaled image URL and as the target
        // size when decoding and compressing.
        final Pair<Integer, Integer> size = new Pair<>(100, 100);
        final String netUrl = PreprocessImageURL.scaleImage(url, size.first, size.second) ;

        // fromCallable delays the download until someone subscribes, and subscribeOn moves that
        // blocking fetch to the computation scheduler.
        return Observable.fromCallable(new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                IKLog.i("cocosSpineView playSpine : getSpineHeadBitmap():" + url);
                return RsBitmapUtil.getBitmapFromNetAndCompress(netUrl, true, size);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Observable<SpineHeadModel> getSpineHeadModel(final String spineZipPath) {
        return Observable.fromCallable(new Func0<SpineHeadModel>() {
            @Override
            public SpineHeadModel call() {
                IKLog.i("cocosSpineView playSpine : getSpineHeadModel():" + spineZipPath);
                // Treats spineZipPath as a directory and reads config.json directly inside it; the
                // parsed template feeds getSpineHeadCocoList.
                String json = GiftFileUtils.readFile(spineZipPath + File.separator + "config.json");
                return Jsons.parseJson(json, SpineHeadModel.class);
            }
        }).subscribeOn(Schedulers.computation());
    }

    private List<SpineHeadEntity> getHeadAnimCocoBeenList(Set<SpineHeadEntity> newCocoBeanSet) {
        // Returns null, not an empty list, when there is nothing to return. So
        // getSpineHeadCocoList also returns null for a missing template or when no texHead id
        // matches.
        if (newCocoBeanSet == null || newCocoBeanSet.size() == 0) {
            return null;
        }
        List<SpineHeadEntity> newCocoBeanList = new ArrayList<>();
        for (SpineHeadEntity coCoBean : newCocoBeanSet) {
            newCocoBeanList.add(coCoBean);
        }
        return newCocoBeanList;
    }

    /**
     * 转换有模版配置的HeadBean
     *
     * @param spineHeadModel 模版配置
     * @param bitmapTwo      id含"_2"的头像,为空时使用默认头像
     * @param bitmap         id含"_1"的头像,为空时使用默认头像
     * @return 头像实体列表,没有时返回null
     */
    public List<SpineHeadEntity> getSpineHeadCocoList(SpineHeadModel spineHeadModel, Bitmap bitmapTwo, Bitmap bitmap) {
        // Entities are collected in a HashSet before being copied to a list, so the returned list
        // has no defined order.
        Set<SpineHeadEntity> hashSet = new HashSet<>();
        // A null template or one with no param entries yields an empty set, which becomes a null
        // return.
        if (spineHeadModel == null || CollectionUtils.isEmpty(spineHeadModel.param)) {
            return getHeadAnimCocoBeenList(hashSet);
        }
        List<SpineHeadModel.SpineTextHeadModel> params = spineHeadModel.param;
        for (int i = 0; i < params.size(); i++) {
            SpineHeadModel.SpineTextHeadModel headModel = params.get(i);
            List<SpineHeadModel.TexHeadBean> bean = headModel.texHead;
            // Template entries with no texHead list are skipped, and processing moves to the next
            // param entry.
            if (CollectionUtils.isEmpty(bean) || bean.size() == 0) {
                continue;
            }
            for (SpineHeadModel.TexHeadBean spineTextBean : bean) {
                // break, not continue: a null entry or null id ends processing of this template's
                // remaining texHead entries, and the loop moves on to the next param entry.
                if (spineTextBean == null || spineTextBean.id == null) {
                    break;
                }
                // Ids containing "_1" use bitmap. A missing bitmap is replaced by the default
                // avatar, which is assigned back to the parameter and so decoded only once per
                // call. An id containing both "_1" and "_2" produces two entities.
                if (spineTextBean.id.contains("_1")) {
                    if (bitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Resources res = GlobalContext.getAppContext().getResources();
                        bitmap = BitmapFactory.decodeResource(res, R.drawable.default_head_small, options);
                    }
                    // Parsing w and h with a 100 fallback: with w="80" and h="abc", w becomes 80,
                    // h fails and stays 0, then becomes 100, giving 80x100. If w fails to parse, h
                    // is never parsed, so both become 100. A missing frame also gives 100x100.
                    int w = 0;
                    int h = 0;
                    if (spineTextBean.frame != null) {
                        try {
                            w = Integer.parseInt(spineTextBean.frame.w);
                            h = Integer.parseInt(spineTextBean.frame.h);
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                    }
                    if(w <= 0) {
                        w = 100;
                    }
                    if(h <= 0) {
                        h = 100;
                    }
                    // Each matching entry gets its own resized copy at its frame size, so one
                    // source bitmap can serve several bones at different sizes.
                    Bitmap bmp = BitmapUtil.getResizedBitmap(bitmap, w, h);
                    SpineHeadEntity coCoBean = new SpineHeadEntity();
                    coCoBean.boneName = spineTextBean.boneName;
                    coCoBean.spineName = spineTextBean.spineName;
                    coCoBean.bitmap = bmp;
                    hashSet.add(coCoBean);
                }
                // Same steps as the "_1" branch, but using bitmapTwo, which also falls back to the
                // default avatar decoded at most once per call.
                if (spineTextBean.id.contains("_2")) {
                    if (bitmapTwo == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Resources res = GlobalContext.getAppContext().getResources();
                        bitmapTwo = BitmapFactory.decodeResource(res, R.drawable.default_head_small, options);
                    }
                    // Same parsing and fallback as above: a missing or unparsable width or height
                    // falls back to 100, and a failed w parse leaves h unparsed.
                    int w = 0;
                    int h = 0;
                    if (spineTextBean.frame != null) {
                        try {
                            w = Integer.parseInt(spineTextBean.frame.w);
                            h = Integer.parseInt(spineTextBean.frame.h);
                        } catch (NumberFormatException numberFormatException) {
                            numberFormatException.printStackTrace();
                        }
                    }
                    if(w <= 0) {
                        w = 100;
                    }
                    if(h <= 0) {
                        h = 100;
                    }
                    Bitmap bmpTwo = BitmapUtil.getResizedBitmap(bitmapTwo, w, h);
                    SpineHeadEntity spineHeadBeanTwo = new SpineHeadEntity();
                    spineHeadBeanTwo.boneName = spineTextBean.boneName;
                    spineHeadBeanTwo.spineName = spineTextBean.spineName;
                    spineHeadBeanTwo.bitmap = bmpTwo;
                    hashSet.add(spineHeadBeanTwo);
                }
            }

        }
        // A non-empty set is copied into a new list, and an empty one gives null.
        return getHeadAnimCocoBeenList(hashSet);
    }
}
