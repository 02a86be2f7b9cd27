/*
 * Keeps the share tips config: tips, marks, safe web domains and the share title block. fetchTips
 * first applies the copy saved in preferences under "tips", once per instance, and then requests
 * the tips endpoint. A reply with dm_error 0 is saved back to preferences and applied to the
 * fields. Each getter returns the rootTips value when initialized is true and rootTips has usable
 * data; otherwise it returns the field that applyTips last set.
 */
package com.quavatro.cyvozo.mechanism.newshare.template;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.LiveTagModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.MarksModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.RootTipsModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.ShareMarkModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.TipsModel;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import modules.base.common.kit.app.utils.ListUtils;
import app.network2.RequestHelper;
import app.storage.AppPreferences;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

public final class TemplateManager {
    public static final TemplateManager INSTANCE = new TemplateManager();
    /**
     * Default tips, replaced by applyTips only when an incoming list is non-empty.
     */
    public ArrayList<TipsModel> tips = new ArrayList<>();//这个是默认的补充的提示
    /**
     * Null until applyTips gets a non-empty domain list.
     */
    public ArrayList<String> safeWebDomains;//安全域名配置
    public ArrayList<MarksModel> marks = new ArrayList<>();//这个是默认的补充的tag
    //这个是tips的数据
    public RootTipsModel rootTips;
    public boolean initialized = false;
    /**
     * Makes loadCachedTipsOnce read preferences at most once, however often fetchTips is called.
     */
    public final AtomicBoolean loadStarted = new AtomicBoolean(false);
    public ShareTitleBlockModel shareTitleBlock;

    public TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public ArrayList<MarksModel> getMarks() {
        // An empty rootTips.marks list falls back to the marks field, as getTips does for tips.
        if (isInitialized() && rootTips != null && !ListUtils.isEmpty(rootTips.marks)) {
            return rootTips.marks;
        }

        return marks;
    }

    public ArrayList<String> getSafeWebDomains() {
        // Unlike marks and tips, only null is checked here, so an empty rootTips list is returned
        // as it is.
        if (isInitialized() && rootTips != null && null != rootTips.safe_web_domain) {
            return rootTips.safe_web_domain;
        }
        return safeWebDomains;
    }

    public ArrayList<TipsModel> getTips() {
        if (isInitialized() && rootTips != null && !ListUtils.isEmpty(rootTips.tips)) {
            return rootTips.tips;
        }

        return tips;
    }

    public ShareTitleBlockModel getShareTitleBlock() {
        if (isInitialized() && rootTips != null && null != rootTips.share_title_block) {
            return rootTips.share_title_block;
        }
        return shareTitleBlock;
    }

    public final RootTipsModel loadTipsFromPrefs() {
        String tipsJson = AppPreferences.getInstance().getString("tips", "");
        // When nothing was saved the default is parsed; loadCachedTipsOnce applies the result only
        // if it is non-null.
        return JsonUtils.fromJson(tipsJson, RootTipsModel.class);
    }

    public final void saveTipsToPrefs(RootTipsModel model) {
        AppPreferences.getInstance().putString("tips", JsonUtils.toJson(model));
        AppPreferences.getInstance().commit();
    }

    public void fetchTips() {
        // The saved copy is applied before the request, so the getters give the last saved values
        // while it runs.
        loadCachedTipsOnce();
        requestShareTips(new HttpCallback<ApiResult<RootTipsModel>>() {
            @Override
            public void onSuccess(ApiResult<RootTipsModel> result) {
                RootTipsModel rootTipsModel = result.getData();

                if (rootTipsModel != null) {
                    // Only a reply with dm_error 0 is kept; it is saved first and then applied, so
                    // the next cold start sees the same data.
                    if (rootTipsModel.dm_error == 0) {
                        saveTipsFrom(TemplateManager.this, rootTipsModel);
                        applyTipsFrom(TemplateManager.this, rootTipsModel);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        }).subscribe();
    }

    /**
     * Each field changes only when the incoming value is non-empty or non-null, so a partial reply
     * keeps older values. For example, a reply with tips but an empty marks list replaces tips and
     * leaves marks as they were.
     */
    public final void applyTips(RootTipsModel rootTipsModel) {
        if (rootTipsModel == null) return;
        if (!ListUtils.isEmpty(rootTipsModel.getTips())) {
            tips = rootTipsModel.getTips();
        }
        if (!ListUtils.isEmpty(rootTipsModel.covers)) {
            ArrayList<LiveTagModel> models = rootTipsModel.covers;
        }
        if (!ListUtils.isEmpty(rootTipsModel.marks)) {
            marks = rootTipsModel.marks;
        }
        ShareMarkModel shareMark = rootTipsModel.share_mark;
        if (null != rootTipsModel.share_title_block) {
            shareTitleBlock = rootTipsModel.share_title_block;
        }

        if (!ListUtils.isEmpty(rootTipsModel.safe_web_domain)) {
            safeWebDomains = rootTipsModel.safe_web_domain;
        }
    }

    public final void loadCachedTipsOnce() {
        // Any call after the first returns here without reading preferences.
        if (!loadStarted.compareAndSet(false, true)) return;
        RootTipsModel cached = loadTipsFromPrefs();
        if (cached != null) {
            applyTips(cached);
        }
    }

    public static void saveTipsFrom(TemplateManager instance, RootTipsModel root) {
        instance.saveTipsToPrefs(root);
    }

    public static void applyTipsFrom(TemplateManager instance, RootTipsModel root) {
        instance.applyTips(root);
    }

    public static Observable<ApiResult<RootTipsModel>> requestShareTips(HttpCallback<ApiResult<RootTipsModel>> callback) {
        GetShareTipsReq req = new GetShareTipsReq();
        // GetShareTipsReq has no parameters; its address comes from the Path annotation on the
        // class.
        return RequestHelper.sendList(req, new ApiResult<>(RootTipsModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(urlKey = "App/api/live/tips", builder = InkeDefaultURLBuilder.class)
    public static class GetShareTipsReq extends ParamEntity {
        private GetShareTipsReq() {
        }
    }

    @URLBuilder.Path(urlKey = "App/api/live/share_tips", builder = InkeDefaultURLBuilder.class, isRetry = true)
    public static class GetSpecialShareTipsReq extends ParamEntity {
        /**
         * Request fields for the live-specific share tips address declared on this class.
         */
        public String liveid;
        public String live_uid;
        public String share_type;

        private GetSpecialShareTipsReq() {
        }
    }
}
