/*
 * Caches gift resource models and gift label models in memory, keyed by id, with a JSON file as
 * the fallback source. The save methods put a list into the maps and also serialize it to that
 * file. Lookups check memory first and, when memory is empty or misses, parse the file back into
 * the same maps through the same save-to-memory path. The Rx methods use concat plus first to try
 * memory before the file, and turn failure into a null, zero or current-map result. This class
 * only adds to the maps, so entries from older lists stay until replaced by the same id.
 */
package com.cyvozo.gift.resource;

import android.text.TextUtils;

import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.cyvozo.gift.util.GiftConstant;
import com.cyvozo.gift.util.GiftFileUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings("ALL")
public class GiftResourceCenter {

    private static final String TAG = GiftResourceCenter.class.getSimpleName();
    /**
     * Version of the gift list last stored in memory; getGiftResourceVersion treats 0 as not
     * loaded.
     */
    public volatile int version;
    /**
     * Label list version; getGiftLabelVersion treats null or empty as not loaded.
     */
    public volatile String giftLabelVersion;
    /**
     * Holds plain, spine and SVGA models together under each model's id; a later model with an
     * existing id replaces the value, but LinkedHashMap keeps that id at its first insertion
     * position.
     */
    public Map<Integer, GiftResourceModel> giftResources = new LinkedHashMap<>();
    public Map<Integer, BundleResourceModel> bundleResources = new LinkedHashMap<>();
    /**
     * Keyed by icon_id from the label list.
     */
    public Map<Integer, GiftLabelResourceModel> giftLabelResourceModelMap = new LinkedHashMap<>();


    protected GiftResourceCenter() {
    }

    private void initGiftResourceObs() {

    }


    /**
     * Synchronous lookup that reloads from the file only when the map is empty, so an id missing
     * from a non-empty map returns null without reading the file.
     */
    GiftResourceModel getGiftResourceByResID(int giftID) {

        if (this.giftResources == null || this.giftResources.size() == 0) {
            loadGiftResourceFromeFile();
        }
        GiftResourceModel giftResourceModel = null;
        if (this.giftResources != null) {
            giftResourceModel = this.giftResources.get(giftID);
        }

        return giftResourceModel;
    }

    /**
     * Emits a list snapshot of all gift models. If the current map is non-empty it is used;
     * otherwise the file is loaded on the computation scheduler and the map is checked again. If
     * it is still empty, first fails and onErrorReturn hands on the empty map, so an empty list is
     * emitted rather than an error.
     */
    Observable<List<GiftResourceModel>> getGiftResourceListObs() {

        Observable<Map<Integer, GiftResourceModel>> obs = Observable
                .just("")
                .observeOn(Schedulers.computation())
                .map(new Func1<String, Map<Integer, GiftResourceModel>>() {
                    @Override
                    public Map<Integer, GiftResourceModel> call(String s) {
                        loadGiftResourceFromeFile();
                        return giftResources;
                    }
                });

        // concat subscribes to the file observable only after the in-memory map fails the
        // predicate, so a filled map never triggers a file read.
        Observable<List<GiftResourceModel>> returnObs = Observable.concat(Observable.just(giftResources), obs)
                .first(new Func1<Map<Integer, GiftResourceModel>, Boolean>() {
                    @Override
                    public Boolean call(Map<Integer, GiftResourceModel> integerStringMap) {
                        return integerStringMap != null && integerStringMap.size() > 0;
                    }
                }).onErrorReturn(new Func1<Throwable, Map<Integer, GiftResourceModel>>() {
                    @Override
                    public Map<Integer, GiftResourceModel> call(Throwable throwable) {
                        return giftResources;
                    }
                }).concatMap(new Func1<Map<Integer, GiftResourceModel>, Observable<List<GiftResourceModel>>>() {
                    @Override
                    public Observable<List<GiftResourceModel>> call(Map<Integer, GiftResourceModel> integerStringMap) {
                        // The emitted map is not used here; the list is rebuilt from the field
                        // under the instance lock.
                        return getGiftResourceListFromMmObs(integerStringMap);
                    }
                });

        return returnObs;
    }


    /**
     * fromCallable defers building the list until subscription, so the snapshot reflects the map
     * at that moment rather than when the chain was built.
     */
    private Observable<List<GiftResourceModel>> getGiftResourceListFromMmObs(Map<Integer, GiftResourceModel> giftResources) {
        return Observable.fromCallable(new Func0<List<GiftResourceModel>>() {
            @Override
            public List<GiftResourceModel> call() {
                return getGiftResourceListFromMM();
            }
        });
    }

    /**
     * Copies values in map iteration order into a new list; synchronized so it does not iterate
     * while a synchronized save or load is writing the map.
     */
    public synchronized List<GiftResourceModel> getGiftResourceListFromMM() {

        List<GiftResourceModel> result = new ArrayList<>();
        for (Map.Entry<Integer, GiftResourceModel> item : giftResources.entrySet()) {
            result.add(item.getValue());
        }
        return result;
    }


    /**
     * Emits the in-memory version if it is non-zero. Otherwise, on the computation scheduler, it
     * calls GiftResourceManager.resTransfer, then reloads the file and emits the version that load
     * set. A version still 0 after the reload makes first fail, and onErrorReturn emits 0, as it
     * does for any exception from the load.
     */
    Observable<Integer> getGiftResourceVersion() {
        Observable<Integer> obs = Observable
                .fromCallable(new Func0<Integer>() {
                    @Override
                    public Integer call() {
                        GiftResourceManager.getInstance().resTransfer();
                        loadGiftResourceFromeFile();
                        return version;
                    }
                }).subscribeOn(Schedulers.computation());

        return Observable.concat(Observable.just(version), obs).first(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer != 0;
            }
        }).onErrorReturn(new Func1<Throwable, Integer>() {
            @Override
            public Integer call(Throwable throwable) {
                return 0;
            }
        });
    }

    /**
     * Same memory-then-file order for the label version: a non-empty string in memory is emitted
     * directly, else the label file is parsed on the computation scheduler; a still empty result
     * or any error emits null.
     */
    Observable<String> getGiftLabelVersion() {
        Observable<String> obs = Observable
                .fromCallable(new Func0<String>() {
                    @Override
                    public String call() {
                        loadGiftLabelResourceFromeFile();
                        return giftLabelVersion;
                    }
                }).subscribeOn(Schedulers.computation());

        return Observable.concat(Observable.just(giftLabelVersion), obs).first(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return !TextUtils.isEmpty(str);
            }
        }).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * Returns the field as it is, with no file fallback, so it is 0 until a list has been saved or
     * loaded.
     */
    int getGiftResourceVersionFromMemory() {
        return version;
    }


    /**
     * synchronized covers only building the chain; the lookups run later on subscription, outside
     * this lock. For example, with id 5 in memory the model is emitted without a file read; with
     * id 5 absent, the file is loaded and id 5 looked up again, and if it is still absent, first
     * fails and null is emitted.
     */
    synchronized Observable<GiftResourceModel> getGiftResourceModel(int resID) {
        Observable<GiftResourceModel> memoryObs = Observable
                .just(resID)
                .map(new Func1<Integer, GiftResourceModel>() {
                    @Override
                    public GiftResourceModel call(Integer integer) {
                        GiftResourceModel videoResourceModel = GiftResourceCenter.this.giftResources.get(integer);
                        return videoResourceModel;
                    }
                });
        // observeOn moves only the reload and second lookup onto the computation scheduler; the
        // memory lookup stays on the subscribing thread.
        Observable<GiftResourceModel> fileObs = Observable
                .just(resID)
                .observeOn(Schedulers.computation())
                .map(new Func1<Integer, GiftResourceModel>() {
                    @Override
                    public GiftResourceModel call(Integer integer) {
                        loadGiftResourceFromeFile();
                        return giftResources.get(integer);
                    }
                });

        Observable<GiftResourceModel> zip =
                Observable.concat(memoryObs, fileObs).first(new Func1<GiftResourceModel, Boolean>() {
                    @Override
                    public Boolean call(GiftResourceModel videoResourceModel) {
                        if (videoResourceModel != null) {
                            return true;
                        }
                        return false;
                    }
                }).onErrorReturn(new Func1<Throwable, GiftResourceModel>() {
                    @Override
                    public GiftResourceModel call(Throwable throwable) {
                        return null;
                    }
                });
        return zip;
    }

    /**
     * Memory is updated before the file is written; a null list is ignored and neither is touched.
     */
    synchronized void saveGiftResource(GiftResourceListModel resourceModel) {
        if (resourceModel != null) {
            IKLog.d("resource/取得资源列表成功");
            saveGiftResourceToMM(resourceModel);
            saveGiftResourceToFile(resourceModel);
        }
    }

    /**
     * Same memory-then-file order for the label list; null is ignored.
     */
    synchronized void saveGiftLabelResource(GiftLabelResourceListModel resourceModel) {
        if (resourceModel != null) {
            saveGiftLabelResourceToMM(resourceModel);
            saveGiftLabenResourceToFile(resourceModel);
        }
    }

    /**
     * Sets version even when every resource array is null, then merges all three arrays into the
     * one map and skips null entries. Ids shared across arrays resolve by order: an SVGA model
     * overwrites a spine model, which overwrites a plain one.
     */
    private synchronized void saveGiftResourceToMM(GiftResourceListModel resourceModels) {
        if (resourceModels == null) {
            return;
        }
        this.version = resourceModels.version;
        if (resourceModels.resources != null) {
            for (GiftResourceModel model : resourceModels.resources) {
                if (model == null) {
                    continue;
                }
                this.giftResources.put(model.id, model);
            }
        }

        if (resourceModels.spine_resource != null) {
            for (SpineResourcesModel model : resourceModels.spine_resource) {
                if (model == null) {
                    continue;
                }
                this.giftResources.put(model.id, model);
            }
        }

        if (resourceModels.svga_resource != null) {
            for (SVGAResourceModel model : resourceModels.svga_resource) {
                if (model == null) {
                    continue;
                }
                this.giftResources.put(model.id, model);
            }
        }
    }

    /**
     * Version is stored before icon_info is checked, so a list with no icons still updates the
     * version and leaves the existing icons in place.
     */
    private synchronized void saveGiftLabelResourceToMM(GiftLabelResourceListModel resourceModels) {
        if (resourceModels == null) {
            return;
        }
        this.giftLabelVersion = resourceModels.version;
        if (resourceModels.icon_info == null) {
            return;
        }
        for (GiftLabelResourceModel giftLabelResourceModel : resourceModels.icon_info) {
            if (giftLabelResourceModel == null) {
                continue;
            }
            this.giftLabelResourceModelMap.put(giftLabelResourceModel.icon_id, giftLabelResourceModel);
        }
    }

    /**
     * Serializes the whole list to the gift resource file that loadGiftResourceFromeFile reads
     * back.
     */
    private synchronized void saveGiftResourceToFile(GiftResourceListModel resourceModels) {
        GiftFileUtils.serial2Json2File(GiftConstant.GIFT_RESOURCEFILE, resourceModels);
    }

    private synchronized void saveGiftLabenResourceToFile(GiftLabelResourceListModel resourceModels) {
        GiftFileUtils.serial2Json2File(GiftConstant.GIFT_LABEL_RESOURCEFILE, resourceModels);
    }

    /**
     * Reloads the label file only when the map is empty; otherwise an icon id missing from the map
     * returns null.
     */
    GiftLabelResourceModel getGiftLabelResourceByIconID(int iconID) {
        if (this.giftLabelResourceModelMap == null || this.giftLabelResourceModelMap.size() == 0) {
            loadGiftLabelResourceFromeFile();
        }
        GiftLabelResourceModel giftResourceModel = null;
        if (this.giftLabelResourceModelMap != null) {
            giftResourceModel = this.giftLabelResourceModelMap.get(iconID);
        }
        return giftResourceModel;
    }

    /**
     * Looks up a bundle by id, first running loadGiftResourceFromeFile when the bundle map is
     * empty.
     */
    BundleResourceModel getBundleGiftResourceByResID(int giftID) {
        if (this.bundleResources == null || this.bundleResources.size() == 0) {
            loadGiftResourceFromeFile();
        }
        BundleResourceModel giftResourceModel = null;
        if (this.bundleResources != null) {
            giftResourceModel = this.bundleResources.get(giftID);
        }
        return giftResourceModel;
    }

    /**
     * Parses the saved JSON and merges it into memory through saveGiftResourceToMM, which also
     * sets version to the file's value. An empty read result, or a parse that returns null, leaves
     * memory unchanged.
     */
    private synchronized void loadGiftResourceFromeFile() {
        String localData = GiftFileUtils.readFile(GiftConstant.GIFT_RESOURCEFILE);
        if (!TextUtils.isEmpty(localData)) {
            GiftResourceListModel resourceModels = Jsons.parseJson(localData, GiftResourceListModel.class);
            if (resourceModels != null) {
                saveGiftResourceToMM(resourceModels);
            }

        }
    }

    /**
     * Same steps as the gift loader, but for the label file, the label map and giftLabelVersion.
     */
    private synchronized void loadGiftLabelResourceFromeFile() {
        String localData = GiftFileUtils.readFile(GiftConstant.GIFT_LABEL_RESOURCEFILE);
        if (!TextUtils.isEmpty(localData)) {
            GiftLabelResourceListModel resourceModels = Jsons.parseJson(localData, GiftLabelResourceListModel.class);
            if (resourceModels != null) {
                saveGiftLabelResourceToMM(resourceModels);
            }

        }
    }


}
