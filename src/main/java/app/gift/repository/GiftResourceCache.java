/*
 * Keeps gift resources, bundle resources and gift labels in insertion-ordered maps keyed by id,
 * together with the version of each list, and mirrors the resource and label lists to files named
 * by GiftResourcePaths. Network results come in through updateResources and updateLabels, which
 * fill memory and then save to disk. Lazy getters and the observe methods reload the disk file
 * when memory is empty or has no match. Loading merges into the maps and never removes entries.
 */
package app.gift.repository;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.cyvozo.gift.resource.GiftResourceListModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;

import app.gift.FileUtils;
import app.gift.GiftResourcePaths;

import json.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GiftResourceCache {

    /**
     * 当前本地缓存的礼物 version
     */
    public volatile int version;

    /**
     * 礼物系统的配置
     */
    public Map<Integer, GiftResourceModel> giftResources = new LinkedHashMap<>();

    /**
     * 礼物包裹配置
     */
    public Map<Integer, BundleResourceModel> bundleResources = new LinkedHashMap<>();

    /**
     * 礼物标签
     */
    public Map<Integer, GiftLabelResourceModel> labelResources = new LinkedHashMap<>();

    /**
     * 本地标签缓存的 version
     */
    public volatile String labelVersion;

    public BundleResourceModel getBundleResource(int id) {
        // Lazy load: an empty map makes this read the resource file on the calling thread before
        // looking up the id.
        if (bundleResources == null || bundleResources.size() == 0) {
            loadResourcesFromDisk();
        }
        return bundleResources != null ? bundleResources.get(id) : null;
    }

    public GiftLabelResourceModel getGiftLabel(int icon_id) {
        // Same lazy pattern for labels: an empty label map triggers a disk read before the lookup.
        if (labelResources == null || labelResources.size() == 0) {
            loadLabelsFromDisk();
        }
        return labelResources != null ? labelResources.get(icon_id) : null;
    }

    public Observable<String> observeLabelVersion() {
        // Captures labelVersion when this method is called, not when the stream is subscribed.
        Observable<String> cached = Observable.just(labelVersion);
        Observable<String> fromDisk = Observable.fromCallable(new Func0<String>() {
            @Override
            public String call() {
                loadLabelsFromDisk();
                return labelVersion;
            }
        }).subscribeOn(Schedulers.computation());

        // The in-memory value wins if non-empty; otherwise the disk is read on the computation
        // scheduler. If both are empty, first() fails and onErrorReturn emits null, which the
        // repository maps to "0".
        return Observable.concat(cached, fromDisk).first(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String p) {
                return !TextUtils.isEmpty(p);
            }
        }).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {

                return null;
            }
        });
    }

    public GiftResourceModel getGiftResource(int id) {
        // As with bundles, an empty map triggers a synchronous disk load first.
        if (giftResources == null || giftResources.size() == 0) {
            loadResourcesFromDisk();
        }

        return giftResources != null ? giftResources.get(id) : null;
    }

    public synchronized List<GiftResourceModel> getAllGiftResources() {
        // Returns a new list of the values in insertion order, so callers can iterate without the
        // lock.
        List<GiftResourceModel> gifts = new ArrayList<>();
        for (Map.Entry<Integer, GiftResourceModel> entry: giftResources.entrySet()) {
            gifts.add(entry.getValue());
        }
        return gifts;
    }

    /**
     * 观察礼物资源模型
     *
     * @param giftId 礼物id
     * @return 礼物资源模型
     */
    public synchronized Observable<GiftResourceModel> observeGiftResource(final int giftId) {
        //first : 内存中加载缓存
        Observable<GiftResourceModel> cached = Observable.just(giftId).map(new Func1<Integer, GiftResourceModel>() {
            @Override
            public GiftResourceModel call(Integer p) {
                // Reads the map at subscription time; a miss yields null, which first() skips.
                return giftResources.get(p);
            }
        });

        //second : 磁盘中加载缓冲
        Observable<GiftResourceModel> fromDisk = Observable.just(giftId).observeOn(Schedulers.computation())
                .map(new Func1<Integer, GiftResourceModel>() {
            @Override
            public GiftResourceModel call(Integer p) {
                // Runs after observeOn has moved to the computation scheduler, and merges the disk
                // list into memory before the second lookup.
                loadResourcesFromDisk();
                return giftResources.get(p);
            }
        });

        // A hit in memory skips the disk read entirely; a miss in both makes first() fail, and the
        // stream emits null instead.
        return Observable.concat(cached, fromDisk).first(new Func1<GiftResourceModel, Boolean>() {
            @Override
            public Boolean call(GiftResourceModel m) {
                return m != null;
            }
        }).onErrorReturn(new Func1<Throwable, GiftResourceModel>() {
            @Override
            public GiftResourceModel call(Throwable throwable) {

                return null;
            }
        });
    }

    /**
     * 观察礼物系统的 version
     *
     * @return version
     */
    public Observable<Integer> observeGiftVersion() {
        //first : 内存中加载缓存
        Observable<Integer> cached = Observable.just(version);

        //second : 磁盘中加载缓存
        Observable<Integer> fromDisk = Observable.fromCallable(new Func0<Integer>() {
            @Override
            public Integer call() {
                // 移动可能存在的 cache 下的 spine 到files
                GiftRepository.getInstance().moveSpineCache();
                // Runs after moveSpineCache, on the computation scheduler. Loading sets version
                // from the saved list, so a file written by an earlier run supplies the version.
                loadResourcesFromDisk();
                return version;
            }
        }).subscribeOn(Schedulers.computation());

        // The captured version is used if non-zero; otherwise disk is tried, and if it is still 0,
        // first() fails and 0 is emitted. Example: with no saved file the emitted version is 0, so
        // the repository requests version 0.
        return Observable.concat(cached, fromDisk).first(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer v) {
                return v != 0;
            }
        }).onErrorReturn(new Func1<Throwable, Integer>() {
            @Override
            public Integer call(Throwable throwable) {
                return 0;
            }
        });
    }

    public int getVersion() {
        return version;
    }

    @WorkerThread
    public final synchronized void loadLabelsFromDisk() {
        // Empty text leaves the current labels and labelVersion unchanged.
        String data = FileUtils.readFileToString(GiftResourcePaths.labelCachePath);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // A null parse result is ignored; otherwise the entries are merged into the label map.
        GiftLabelResourceListModel list = JsonUtils.fromJson(data, GiftLabelResourceListModel.class);
        if (list != null) {
            cacheLabels(list);
        }
    }

    @WorkerThread
    public final synchronized void loadResourcesFromDisk() {
        // Same flow as for labels: empty text is ignored and a parsed list is merged through
        // cacheResources.
        String data = FileUtils.readFileToString(GiftResourcePaths.resourceCachePath);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        GiftResourceListModel list = JsonUtils.fromJson(data, GiftResourceListModel.class);
        if (list != null) {
            cacheResources(list);
        }
    }

    @WorkerThread
    public synchronized void updateLabels(GiftLabelResourceListModel list) {
        if (list == null) {
            return;
        }

        cacheLabels(list);
        saveLabelList(list);
    }

    public final synchronized void cacheLabels(GiftLabelResourceListModel list) {
        if (list == null) {
            return;
        }

        //version
        labelVersion = list.version;
        // The version is taken even when icon_info is null, so a list without entries still
        // changes labelVersion.
        if (list.icon_info == null) {
            return;
        }

        for (GiftLabelResourceModel label : list.icon_info) {
            if (label==null) continue;
            // Keyed by icon_id: a later label with the same id replaces the earlier one, and ids
            // absent from this list keep their old entries.
            labelResources.put(label.icon_id, label);
        }
    }

    @WorkerThread
    public final synchronized void saveLabelList(GiftLabelResourceListModel list) {
        FileUtils.writeToFile(GiftResourcePaths.labelCachePath, list);
    }

    @WorkerThread
    public synchronized void updateResources(GiftResourceListModel list) {
        if (list == null) {
            return;
        }

        cacheResources(list);
        saveResourceList(list);
    }

    @WorkerThread
    public final synchronized void saveResourceList(GiftResourceListModel list) {
        FileUtils.writeToFile(GiftResourcePaths.resourceCachePath, list);
    }

    public final synchronized void cacheResources(GiftResourceListModel list) {
        if (list == null) {
            return;
        }

        //version
        this.version = list.version;

        //nom resource : 普通礼物
        if (list.resources != null) {
            // version has already been set at this point, even if every list below is null.
            for (GiftResourceModel model : list.resources) {
                if (model == null) continue;
                // All four lists share one map keyed by id, filled in the order plain, spine,
                // svga, mp4, so a later list overwrites an earlier entry with the same id.
                // Example: id 7 present in both resources and threed_resource ends as the mp4
                // model.
                giftResources.put(model.id, model);
            }
        }

        //spine resource
        if (list.spine_resource != null) {
            for (SpineResourcesModel model : list.spine_resource) {
                if (model == null) continue;
                giftResources.put(model.id, model);
            }
        }

        //svga resource
        if (list.svga_resource != null) {
            for (SVGAResourceModel model : list.svga_resource) {
                if (model == null) continue;
                giftResources.put(model.id, model);
            }
        }

        //mp4 3d 礼物
        if (list.threed_resource != null) {
            for (MP4ResourceModel model : list.threed_resource) {
                if (model == null) continue;
                giftResources.put(model.id, model);
            }
        }
    }
}
