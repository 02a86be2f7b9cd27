/*
 * Static share helpers that build a timestamp query fragment, find a tip model by share type,
 * return the viewer's role code and look up share names in a lazily installed map. getTipsModel
 * reads its tips from TemplateManager, so it returns the special template's tips whenever that
 * manager has one active. When no tip matches, getTipsModel builds one from the given string
 * resources.
 */
package com.quavatro.cyvozo.business.audio.share.newShare;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.TipsModel;
import com.quavatro.cyvozo.business.audio.share.newShare.template.TemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ShareUtils {

    /**
     * Holds the share name map, which getShareName installs once through compareAndSet and later
     * calls reuse.
     */
    private static final AtomicReference<Map<String, String>> sShareNamesRef = new AtomicReference<>(null);

    /**
     * 微信
     */
    public static final String WECHAT = "wechat";

    /**
     * 微信朋友圈
     */
    public static final String WXFRIENDS = "wxfriends";

    /**
     * 微博
     */
    public static final String WEIBO = "weibo";


    /**
     * QQ空间
     */
    public static final String QZONE = "qqzone";

    /**
     * QQ分享
     */
    public static final String QQ= "qq";

    /**
     * 分享时间
     */
    private static final String SHARE_TIME = "share_time";


    /**
     * 默认分享描述
     */
    public static final int SCONTENT = R.string.share_tips_content_default;

    /**
     * 默认分享类别
     */
    public static final int STYPE = R.string.share_tips_content_default;

    /**
     * 获得分享的当前时间
     */
    public static String getShareTime() {
        // Uses whole seconds, so a clock of 1234567 ms gives "share_time=1234".
        return SHARE_TIME + "=" + (System.currentTimeMillis() / 1000);
    }

    /**
     * 通过分享的类型过滤获得tip model
     *
     */
    public static TipsModel getTipsModel(String type, int res, int titleRes) {
        // May be the special template's list when TemplateManager has one active, otherwise the
        // cached general list.
        ArrayList<TipsModel> details = TemplateManager.ins().getTips();

        TipsModel model = null;

        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                // Matches the type exactly and takes the first match, so duplicates later in the
                // list are ignored; type must not be null.
                if (type.compareTo(details.get(i).getType()) == 0) {
                    model = details.get(i);
                    break;
                }
            }
        }

        // With no match or no list, a new model is built each call from the res content and
        // titleRes title, tagged with the requested type.
        if (model == null) {
            model = new TipsModel();
            model.setContent(GlobalContext.getString(res));
            model.setType(type);
            model.setTitle(GlobalContext.getString(titleRes));
        }
        return model;
    }

    /**
     * 获得当前用户的角色类型：主播 "0"，特殊主播 "2"，其他 "1"
     */
    public static String getRoleKind(LiveModel liveModel, boolean isHostUid) {
        // Host means the live's creator id equals the logged-in uid; a null live or null creator
        // counts as not host.
        boolean isHost = liveModel != null && liveModel.creator != null && liveModel.creator.id == UserManager.ins().getUid();

        final String roleKind;
        // The host check comes first, so the host gets "0" even when isHostUid is true.
        if (isHost) {
            roleKind = "0";
        } else if (isHostUid) {
            roleKind = "2";
        } else  {
            roleKind = "1";
        }
        return roleKind;
    }

    /**
     * 通过分享的类型过滤获得分享的名称
     */
    public static synchronized  String getShareName(String type) {
         // Only the first call installs a map; on later calls getShareNameMaps still runs but its
         // result is discarded. A type missing from the map yields null.
         sShareNamesRef.compareAndSet(null, getShareNameMaps());
        return sShareNamesRef.get().get(type);
    }

    /**
     * Returns a new HashMap on each call; only the one passed in the first compareAndSet is kept.
     */
    private  static Map<String, String> getShareNameMaps()  {
        return new HashMap<>();
    }

    private ShareUtils() {
    }
}
