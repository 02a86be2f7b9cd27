/*
 * Process-wide cache of share templates: tips, marks, cover tags, share mark, title block and web
 * domains. refreshTemplate first loads the stored JSON, once per process, and then requests the
 * general template; on dm_error 0 it stores the response and merges it into the cache.
 * getSpecialTemp requests a one-off template for a live and keeps it beside the cache when its
 * temp_type is 1. Every getter returns the special template's part while the special flag is on
 * and that part is present; otherwise it returns the cached general value.
 * setNeedSpecialTemp(false) drops the special template. The fields are plain and unsynchronized.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.template;

import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.LiveTagModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.MarksModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.RootTipsModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.ShareMarkModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.TipsModel;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 分享模板管理对象
 */
public final class TemplateManager{

    /**
     * Returns the instance that is created eagerly when the class loads, so every caller shares
     * the same cache.
     */
    public static TemplateManager ins() {
        return INSTANCE;
    }

    private static final TemplateManager INSTANCE = new TemplateManager();

    /**
     * 特殊分享模板的跳转类型
     */
    public static final String SOURCE_TYPE_POP = "pop";
    public static final String SOURCE_TYPE_LIVE = "live";

    public static final String SHARE_TITLE_BLOCK = "title_block";

    /**
     * Starts empty and is replaced only by a non-empty list in updateCache, so an empty list from
     * the server never clears it.
     */
    private ArrayList<TipsModel> tips = new ArrayList<TipsModel>();//此处用来保存服务器端的数据
    private ArrayList<MarksModel> sMarks = new ArrayList<>();
    private ArrayList<LiveTagModel> liveTags = new ArrayList<>();
    /**
     * Null until a template with a share_mark arrives, so getShareMark can return null.
     */
    private ShareMarkModel mShareMark;
    private ShareTitleBlockModel mTitleBlock;
    /**
     * Starts null, unlike the lists, so getSafeWebDomain can return null before any template is
     * loaded.
     */
    private ArrayList<String> mSafeWebDomain;

    /**
     * Set only by getSpecialTemp for a response with temp_type 1, and cleared whenever the special
     * flag is turned off.
     */
    private RootTipsModel rootSpecialTipsModel;
    private boolean needSpecialTemp = false;

    /**
     * Guards the one-time load from local storage in updateCacheFromLocalIfNot.
     */
    private final AtomicBoolean hasLoadCache = new AtomicBoolean(false);

    /**
     * 是否需要加载特殊的模板并成功了
     *
     */
    private boolean isNeedSpecialTemp() {
        return needSpecialTemp;
    }

    /**
     * Turning the flag off also drops the special model. Turning it on does not change the getters
     * until a special model is held, because they check both.
     */
    public void setNeedSpecialTemp(boolean needSpecialTemp) {
        this.needSpecialTemp = needSpecialTemp;
        if (!needSpecialTemp) {
            rootSpecialTipsModel = null;
        }
    }

    private TemplateManager() {}

    /**
     * 刷新本地模板
     */
    public void refreshTemplate(){
        // The stored template is loaded first, so the getters have data even if the request fails;
        // a successful response is merged afterwards and overwrites it.
        updateCacheFromLocalIfNot();
        // The callback handles the result; subscribe() with no arguments ignores the values the
        // Observable emits.
        getShareTips(new NetworkCallback<RspInkeDefault<RootTipsModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<RootTipsModel> rspInkeDefaultRootTipsModel) {

                RootTipsModel model = rspInkeDefaultRootTipsModel.getResultEntity();

                // Only dm_error 0 is kept. persist runs first and stores the whole response,
                // including empty parts that updateCache then skips.
                if(null != model && model.dm_error==0){
                    persist(model);
                    updateCache(model);
                }
            }
            @Override
            public void onFail(int i, String s) {

            }
        }).subscribe();
    }

    /**
     * Emits true only when the response is present, successful, has an entity and has temp_type 1.
     * Example: a temp_type of 0 emits false, turns the flag off and drops any earlier special
     * template.
     */
    public Observable<Boolean> getSpecialTemp(final String liveUid, final String liveId, final String shareType) {
        return getSpecialShareTips(liveUid, liveId, shareType).map(new Func1<RspInkeDefault<RootTipsModel>, Boolean>() {
            @Override
            public Boolean call(RspInkeDefault<RootTipsModel> model) {

                boolean needSpecial = true;
                if (model == null || !model.isSuccess() || model.getResultEntity() == null
                        || model.getResultEntity().temp_type != 1) {
                    needSpecial = false;
                }

                // The flag is set before the model is stored. On the false path this clears the
                // previous special model, so a failed or non-special response leaves none behind.
                setNeedSpecialTemp(needSpecial);
                if (needSpecial) {
                    rootSpecialTipsModel = model.getResultEntity();
                    buildRootSpecialTipsModel();
                }
                return needSpecial;
            }
        });
    }

    /**
     * 首次调用时从本地加载缓存
     */
    private void updateCacheFromLocalIfNot() {
        // compareAndSet lets only one caller load, even with concurrent calls. The flag is set
        // before the load, so an empty or failed load is not retried.
        if (hasLoadCache.compareAndSet(false, true)) {
            RootTipsModel model = loadFromLocal();
            if (model != null) {
                updateCache(model);
            }
        }
    }

    /**
     * 从本地存储加载模板
     */
    private RootTipsModel loadFromLocal() {
        // Reads the same "tips" preference that persist writes; the caller skips a null result.
        return Jsons.parseJson(StarPrefUtil.getStringData("tips", ""),RootTipsModel.class);
    }

    /**
     * 序列化
     */
    private void persist(RootTipsModel model) {
        // Overwrites the previous stored template with the whole model as JSON.
        StarPrefUtil.setStringData("tips", Jsons.toJson(model));
    }


    /**
     * Server端取分享TIPS
     *
     */
    private static Observable<RspInkeDefault<RootTipsModel>> getShareTips(NetworkCallback<RspInkeDefault<RootTipsModel>> callback){

        GetShareTipsReq reqShare = new GetShareTipsReq();
        RspInkeDefault<RootTipsModel> rspModel = new RspInkeDefault<RootTipsModel>(RootTipsModel.class);

        // The callback receives the parsed result, so refreshTemplate handles it there and not
        // through the returned Observable's values.
        return  HttpWorkerWrapper.get(reqShare,
                rspModel,
                callback,
                (byte)0);
    }
    /**
     * 获取单次特殊模版
     *
     */
    private static Observable<RspInkeDefault<RootTipsModel>> getSpecialShareTips(
            String live_uid,String liveid,String share_type){

        // The live uid, live id and share type are carried as request fields. No callback is
        // passed, so getSpecialTemp reads the response only through the mapped Observable.
        GetSpecialShareTipsReq reqShare = new GetSpecialShareTipsReq();
        reqShare.live_uid = live_uid;
        reqShare.liveid = liveid;
        reqShare.share_type = share_type;
        RspInkeDefault<RootTipsModel> rspModel = new RspInkeDefault<RootTipsModel>(RootTipsModel.class);

        return  HttpWorkerWrapper.get(reqShare,
                rspModel,
                null,
                (byte)0);
    }

    /**
     * 用非空的数据覆盖缓存
     */
    private void updateCache(RootTipsModel tipsModel) {

        // A null model is ignored.
        if(tipsModel == null) {
            return;
        }

        // Each part is replaced only when non-empty, or non-null for objects, so a partial
        // response keeps earlier values. Example: a response with tips but empty covers updates
        // the tips and keeps the previous covers.
        if (!CollectionUtils.isEmpty(tipsModel.getTips())) {
            tips = tipsModel.getTips();
        }

        if (!CollectionUtils.isEmpty(tipsModel.covers)) {
            liveTags = tipsModel.covers;
        }

        if (!CollectionUtils.isEmpty(tipsModel.marks)) {
            sMarks = tipsModel.marks;
        }

        if (tipsModel.share_mark != null) {
            mShareMark = tipsModel.share_mark;
        }

        if (tipsModel.share_title_block != null) {
            mTitleBlock = tipsModel.share_title_block;
        }

        if (!CollectionUtils.isEmpty(tipsModel.safe_web_domain)) {
            mSafeWebDomain = tipsModel.safe_web_domain;
        }
    }


    public ArrayList<MarksModel> getMarks() {
        // The special marks are used only when the flag is on, a special model is held and its
        // marks list is non-empty; otherwise the cached general marks are returned.
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && !CollectionUtils.isEmpty(rootSpecialTipsModel.marks)) {
            return rootSpecialTipsModel.marks;
        }
        return sMarks;
    }

    public ArrayList<TipsModel> getTips() {
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && !CollectionUtils.isEmpty(rootSpecialTipsModel.tips)) {
            return rootSpecialTipsModel.tips;
        }
        return tips;
    }

    public ArrayList<LiveTagModel> getLiveTags() {
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && !CollectionUtils.isEmpty(rootSpecialTipsModel.covers)) {
            return rootSpecialTipsModel.covers;
        }
        return liveTags;
    }

    public ShareMarkModel getShareMark() {
        // For object parts, being non-null is enough to prefer the special value.
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && rootSpecialTipsModel.share_mark != null) {
            return rootSpecialTipsModel.share_mark;
        }
        return mShareMark;
    }

    public ShareTitleBlockModel getTitleBlock() {
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && rootSpecialTipsModel.share_title_block != null) {
            return rootSpecialTipsModel.share_title_block;
        }
        return mTitleBlock;
    }

    public ArrayList<String> getSafeWebDomain() {
        // Unlike the list getters above, this checks only for null, so an empty special domain
        // list is returned as is.
        if (isNeedSpecialTemp() && rootSpecialTipsModel != null && rootSpecialTipsModel.safe_web_domain != null) {
            return rootSpecialTipsModel.safe_web_domain;
        }
        return mSafeWebDomain;
    }

    /**
     * Turns the special flag off when no special model is held.
     */
    private void buildRootSpecialTipsModel() {

       if(null == rootSpecialTipsModel){
           setNeedSpecialTemp(false);
       }
    }

    /**
     * Request for the general template; its URL comes from the LIVE_TIPS key, and it carries no
     * fields.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_TIPS")
    private static class GetShareTipsReq extends ParamEntity {
    }

    /**
     * Request for the one-off template; its URL comes from the LIVE_SHARE_TIPS key with isRetry
     * set, and its public fields are filled by getSpecialShareTips.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "LIVE_SHARE_TIPS", isRetry = true)
    private static class GetSpecialShareTipsReq extends ParamEntity {
        /**
         * 主播id
         */
        public String live_uid;

        /**
         * live_id
         */
        public String liveid;

        /**
         *  share_type
         */
        public String share_type;
    }
}
