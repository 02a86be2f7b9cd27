/*
 * Serves gift resources, gift labels and spine head images, backed by one GiftResourceCache that
 * holds in-memory maps and their disk copies. Lookups by id go to the cache, which loads its disk
 * file when its map is empty. Fetch methods first ask the cache for a version, then request the
 * matching list over the network. On success they write the list into the cache and to disk, then
 * hand off spine, svga and mp4 preparation. observeGiftResource tries the cache first and only
 * falls back to a network fetch when no model is found; the synchronized fetch methods guard only
 * the building of streams, not the work done after subscribe.
 */
package app.gift.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyvozo.gift.R;
import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.cyvozo.gift.resource.GiftResourceListModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.SpineHeadModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.gift.BitmapUtils;
import app.gift.FileUtils;
import app.prinolia.data.PrinoLiaRequests;
import app.spine.download.SpineResourceDownloadManager;
import app.spine.download.SpineResourceManager;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import base.network.ErrorFallback;
import app.http.result.ApiResult;

import json.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class GiftRepository {

    public static final String TAG = "c";

    /**
     * Passed unchanged to the spine, svga and mp4 preparation calls made after each successful
     * resource fetch.
     */
    public boolean enabled = true;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * repository to other threads.
     */
    public static volatile GiftRepository instance;

    /**
     * Single cache owned by this repository; every lookup and every fetch result goes through it.
     */
    public GiftResourceCache cache = new GiftResourceCache();

    public static GiftRepository getInstance() {
        // Checked once without the lock for the fast path and again inside it, so two racing
        // callers still create only one instance.
        if (instance == null) {
            synchronized (GiftRepository.class) {
                if (instance == null) {
                    instance = new GiftRepository();
                }
            }
        }

        return instance;
    }

    public BundleResourceModel getBundleResource(int id) {
        // The cache reads the resource file from disk on this thread if its bundle map is empty.
        return cache.getBundleResource(id);
    }

    public GiftLabelResourceModel getGiftLabel(int icon_id) {
        return cache.getGiftLabel(icon_id);
    }

    /**
     * Looks up the label version (memory first, then disk) and fetches labels for that version.
     */
    public synchronized Observable<GiftLabelResourceListModel> fetchGiftLabelList() {
        return cache.observeLabelVersion().concatMap(new Func1<String, Observable<GiftLabelResourceListModel>>() {
            @Override
            public Observable<GiftLabelResourceListModel> call(String version) {
                // The cache emits null when neither memory nor disk has a label version, so a
                // first launch requests version "0".
                if (TextUtils.isEmpty(version)) {
                    version = "0";
                }
                return fetchGiftLabels(version);
            }
        }).onErrorReturn(new ErrorFallback<GiftLabelResourceListModel>(){
            @Override
            public GiftLabelResourceListModel onError(Throwable e) {
                return null;
            }
        });
    }

    public GiftResourceModel getGiftResource(int id) {
        return cache.getGiftResource(id);
    }

    /**
     * Requests the resource list with version 0, which on success refreshes the cache, then reads
     * the id back from the cache. If the response is filtered out, no list is emitted and this
     * stream completes without a model.
     */
    public final synchronized Observable<GiftResourceModel> fetchGiftResourceRemote(final int id) {
        return fetchGiftResources(0).concatMap(new Func1<GiftResourceListModel, Observable<GiftResourceModel>>() {
            @Override
            public Observable<GiftResourceModel> call(GiftResourceListModel p) {
                return cache.observeGiftResource(id);
            }
        });
    }

    /**
     * 根据 id 获取一个礼物的资源内容
     *
     * @param id 礼物 id
     */
    public synchronized Observable<GiftResourceModel> observeGiftResource(final int id) {
        //first : 尝试从本地加载获取
        //second : 请求网络获取当前的资源文件并更新本地缓存
        //third : 返回获取的结果
        return Observable.concat(cache.observeGiftResource(id), fetchGiftResourceRemote(id)).first(new Func1<GiftResourceModel, Boolean>() {
            @Override
            public Boolean call(GiftResourceModel giftResourceModel) {
                // Null means the cache had no model, so concat moves on to the remote fetch. If
                // the remote stream also ends without a non-null model, first() raises an error
                // that the next handler turns into null. Example: an id absent both locally and in
                // the response yields null.
                return giftResourceModel != null;
            }
        }).onErrorReturn(new Func1<Throwable, GiftResourceModel>() {
            @Override
            public GiftResourceModel call(Throwable throwable) {
                return null;
            }
        });

    }

    public int getCacheVersion() {
        return cache.getVersion();
    }

    public final List<SpineHeadEntity> toEntityList(Set<SpineHeadEntity> entities) {
        // Returns null, not an empty list, for a null or empty set, so buildSpineHeads returns
        // null when no head was built.
        if (entities == null || entities.size() == 0) {
            return null;
        }

        // Copies in the set's iteration order, which for the HashSet from buildSpineHeads is
        // unspecified.
        List<SpineHeadEntity> list = new ArrayList<SpineHeadEntity>();
        Iterator<SpineHeadEntity> iterator = entities.iterator();

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list;
    }

    /**
     * Builds one scaled head image entity per texture entry. Ids containing "_1" use bitmap_two
     * and ids containing "_2" use bitmap; an id containing both produces two entities.
     */
    public List<SpineHeadEntity> buildSpineHeads(SpineHeadModel model, Bitmap bitmap, Bitmap bitmap_two){
        HashSet<SpineHeadEntity> entities = new HashSet<SpineHeadEntity>();

        if (model != null && !ListUtils.isEmpty(model.param)) {
            List<SpineHeadModel.SpineTextHeadModel> models = model.param;
            for (SpineHeadModel.SpineTextHeadModel m : models) {
                List<SpineHeadModel.TexHeadBean> beans = m.texHead;
                // Text heads without texture entries are skipped.
                if (ListUtils.isEmpty(beans) || beans.size() == 0) {
                    continue;
                }

                for (SpineHeadModel.TexHeadBean b : beans) {
                    // 遇到空项时结束当前列表的处理
                    if (b == null || b.id == null) {
                        // break ends only this text head's entries; later text heads in
                        // model.param are still processed.
                        break;
                    }

                    if (b.id.contains("_1")) {
                        // A missing image is decoded once from the default small head drawable and
                        // stored back in the parameter, so later entries reuse the same bitmap.
                        if (bitmap_two == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // 默认头像按 32 位真彩色解码
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmap_two = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.default_head_small, options);
                        }

                        int width = 0;
                        int height = 0;
                        SpineHeadModel.TexHeadBean.FrameBean frame = b.frame;
                        if (frame != null) {
                            // Size comes from the frame's string fields, and a parse failure keeps
                            // whatever was parsed before it. Example: w "80" and h "abc" leave
                            // width 80 and height 0, which becomes 100 below.
                            try {
                                width = Integer.parseInt(frame.w);
                                height = Integer.parseInt(b.frame.h);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // Zero or negative sizes, including those left by a missing frame, fall
                        // back to 100 by 100.
                        width = width > 0 ? width : 100;
                        height = height > 0 ? height : 100;
                        // The scaled result from BitmapUtils is stored on a new entity together
                        // with the entry's bone and spine names.
                        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap_two, width, height);
                        SpineHeadEntity entity = new SpineHeadEntity();
                        entity.boneName = b.boneName;
                        entity.spineName = b.spineName;
                        entity.bitmap = scaled;
                        entities.add(entity);
                    }

                    if (b.id.contains("_2")) {
                        if (bitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // 默认头像按 32 位真彩色解码
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.default_head_small, options);
                        }

                        // Same size rules as the "_1" branch: parse frame w and h, then default
                        // non-positive values to 100.
                        int width = 0;
                        int height = 0;
                        SpineHeadModel.TexHeadBean.FrameBean frame = b.frame;
                        if (frame != null) {
                            try {
                                width = Integer.parseInt(frame.w);
                                height = Integer.parseInt(b.frame.h);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        width = width > 0 ? width : 100;
                        height = height > 0 ? height : 100;
                        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, width, height);
                        SpineHeadEntity entity = new SpineHeadEntity();
                        entity.boneName = b.boneName;
                        entity.spineName = b.spineName;
                        entity.bitmap = scaled;
                        entities.add(entity);
                    }
                }
            }
        }

        return toEntityList(entities);
    }

    /**
     * Parses dir/config.json into a SpineHeadModel when subscribed, running the file read and the
     * JSON parse on the computation scheduler.
     */
    public Observable<SpineHeadModel> loadSpineHeadModel(final String dir) {
        return Observable.fromCallable(new Func0<SpineHeadModel>() {
            @Override
            public SpineHeadModel call() {
                IKLog.i("cocosSpineView playSpine : getSpineHeadModel():"+dir);
                return JsonUtils.fromJson(FileUtils.readFileToString(dir + File.separator + "config.json"), SpineHeadModel.class);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public List<SpineResourcesModel> getSpineResources() {
        // The cache returns a fresh list, so iterating here does not hold the cache lock.
        List<GiftResourceModel> models = cache.getAllGiftResources();

        List<SpineResourcesModel> resJsonBean = new ArrayList<>();
        if (models != null) {
            for (GiftResourceModel model : models) {
                if (model == null) {
                    continue;
                }

                // Entries whose type() is 1 are cast to SpineResourcesModel and collected; other
                // entries are skipped.
                if (model.type() == 1) {
                    resJsonBean.add((SpineResourcesModel) model);
                }
            }
        }

        return resJsonBean;
    }

    public Observable<GiftLabelResourceListModel> fetchGiftLabels(String version) {
        // Results are handled on the computation scheduler. An unsuccessful response, missing data
        // or an empty icon_info list is dropped, so the stream completes without emitting and the
        // cache keeps its labels.
        return PrinoLiaRequests.fetchGiftLabelResources(version).observeOn(Schedulers.computation()).filter(new Func1<ApiResult<GiftLabelResourceListModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<GiftLabelResourceListModel> result) {
                return result.isSuccess() && result.getData() != null && !ListUtils.isEmpty(result.getData().icon_info);
            }
        }).doOnNext(new Action1<ApiResult<GiftLabelResourceListModel>>() {
            @Override
            public void call(ApiResult<GiftLabelResourceListModel> result) {
                // Runs before map, so the labels are in memory and written to disk before any
                // subscriber sees them.
                cache.updateLabels(result.getData());
            }
        }).map(new Func1<ApiResult<GiftLabelResourceListModel>, GiftLabelResourceListModel>() {
            @Override
            public GiftLabelResourceListModel call(ApiResult<GiftLabelResourceListModel> result) {
                return result.getData();
            }
        });
    }

    public Observable<GiftResourceListModel> fetchGiftResources(int version) {
        // Same filter rule as for labels, but applied to the resources list: a response that has
        // spine, svga or mp4 entries but no plain resources is dropped entirely.
        return PrinoLiaRequests.fetchGiftResources(version).observeOn(Schedulers.computation()).filter(new Func1<ApiResult<GiftResourceListModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<GiftResourceListModel> result) {
                return result.isSuccess() && result.getData() != null && !ListUtils.isEmpty(result.getData().resources);
            }
        }).doOnNext(new Action1<ApiResult<GiftResourceListModel>>() {
            @Override
            public void call(ApiResult<GiftResourceListModel> result) {
                // The cache update comes first, so ids are resolvable and the list is saved before
                // spine, svga and mp4 preparation starts.
                cache.updateResources(result.getData());
            }
        }).doOnNext(new Action1<ApiResult<GiftResourceListModel>>() {
            @Override
            public void call(ApiResult<GiftResourceListModel> result) {
                if (result.getData() == null) {
                    return;
                }

                // Each preparation step receives its own list from the response plus the enabled
                // flag, in the order spine, svga, then mp4.
                SpineResourceManager.getInstance().prepareSpineResources(result.getData().spine_resource, enabled);
            }
        }).doOnNext(new Action1<ApiResult<GiftResourceListModel>>() {
            @Override
            public void call(ApiResult<GiftResourceListModel> result) {
                if (result.getData() == null) {
                    return;
                }

                SpineResourceDownloadManager.newInstance().downloadNecessaryResources(result.getData().svga_resource, enabled);
            }
        }).doOnNext(new Action1<ApiResult<GiftResourceListModel>>() {
            @Override
            public void call(ApiResult<GiftResourceListModel> result) {
                if (result.getData() == null) {
                    return;
                }
                // 同步 mp4 资源
                IKLog.i("开始同步 3d 礼物资源");
                SpineResourceManager.getInstance().prepareMp4Resources(result.getData().threed_resource, enabled);
            }
        }).map(new Func1<ApiResult<GiftResourceListModel>, GiftResourceListModel>() {
            @Override
            public GiftResourceListModel call(ApiResult<GiftResourceListModel> result) {
                return result.getData();
            }
        });
    }

    public synchronized Observable<GiftResourceListModel> fetchGiftResourceList() {
        // On subscribe, the cache supplies its in-memory version, or loads disk to find one, and
        // emits 0 if neither is non-zero; that number is the version requested here.
        return cache.observeGiftVersion().concatMap(new Func1<Integer, Observable<GiftResourceListModel>>() {
            @Override
            public Observable<GiftResourceListModel> call(Integer version) {
                return fetchGiftResources(version);
            }
        }).onErrorReturn(new ErrorFallback<GiftResourceListModel>() {
            @Override
            public GiftResourceListModel onError(Throwable throwable) {
                return null;
            }
        });
    }

    // 将 cache/spine_resource 目录移动到 files/spine_resource
    public void moveSpineCache() {
        try {
            // Called from the cache's disk-version path before the resource file is loaded, so the
            // spine_resource directory under cacheDir is moved into filesDir first.
            String from = AppContext.getContext().getCacheDir().getAbsolutePath()
                    + File.separator + "spine_resource";

            String to = AppContext.getContext().getFilesDir().getAbsolutePath()
                    + File.separator + "spine_resource";

            File fromFile = new File(from);
            File toFile = new File(to);

            // The target directory is created first when absent; renameTo then reports success as
            // a boolean instead of throwing, and that result is only logged.
            if(!toFile.exists()){
                toFile.mkdirs();
            }

            boolean rename = fromFile.renameTo(toFile);
            IKLog.d(TAG, "rename : " + rename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
