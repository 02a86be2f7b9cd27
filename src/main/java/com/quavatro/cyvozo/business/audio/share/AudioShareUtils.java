/*
 * Holds string keys for share platforms and share sources, with audio-live, creator and "_noname"
 * families for each platform. Two private helpers build the share summary text and a picture URL
 * from a LiveModel.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

public class AudioShareUtils {
    public static final String QQ = "qq";
    public static final String WXFRIENDS = "wxfriends";
    public static final String QZONE = "qqzone";
    /**
     * For two platforms the SHAREFROM values differ from the plain keys: QQ Zone is "qzone" here
     * but "qqzone" in QZONE, and friends is "moments" here but "wxfriends" in WXFRIENDS.
     */
    public static final String SHAREFROM_QQ = "qq";
    public static final String SHAREFROM_QZONE = "qzone";
    public static final String SHAREFROM_WECHAT = "wechat";
    public static final String SHAREFROM_WXFRIENDS = "moments";
    public static final String SHAREFROM_WEIBO = "weibo";

    public static final String WECHAT = "wechat";

    public static final String WEIBO = "weibo";
    public static final String CREATOR_QQ = "creator_qq";
    public static final String CREATOR_QZONE = "creator_qzone";
    public static final String CREATOR_WECHAT = "creator_wechat";
    public static final String CREATOR_WXFRIENDS = "creator_wxfriends";
    public static final String CREATOR_WEIBO = "creator_weibo";

    public static final String AUDIO_QQ = "audio_live_qq";
    public static final String AUDIO_QZONE = "audio_live_qzone";
    public static final String AUDIO_WECHAT = "audio_live_wechat";
    public static final String AUDIO_WXFRIENDS = "audio_live_wxfriends";
    public static final String AUDIO_WEIBO = "audio_live_weibo";
    public static final String AUDIO_QQ_NONAME = "audio_live_qq_noname";
    public static final String AUDIO_QZONE_NONAME = "audio_live_qzone_noname";
    public static final String AUDIO_WECHAT_NONAME = "audio_live_wechat_noname";
    public static final String AUDIO_WXFRIENDS_NONAME = "audio_live_wxfriends_noname";
    public static final String AUDIO_WEIBO_NONAME = "audio_live_weibo_noname";
    public static final String CREATOR_WECHAT_NONAME = "creator_wechat_noname";
    public static final String CREATOR_WXFRIENDS_NONAME = "creator_wxfriends_noname";
    public static final String CREATOR_QQ_NONAME = "creator_qq_noname";
    public static final String CREATOR_QZONE_NONAME = "creator_qzone_noname";
    public static final String CREATOR_WEIBO_NONAME = "creator_weibo_noname";

    /**
     * Formats the share_summary_format string resource with the live's show_id; a null liveModel
     * throws NullPointerException.
     */
    private static String getSummary(LiveModel liveModel) {
        return GlobalContext.getString(R.string.share_summary_format, Integer.valueOf(liveModel.show_id));
    }

    /**
     * A portrait that starts with "http", which also matches https, is returned unchanged. Any
     * other value is treated as a path and appended to the ConfigUrl.IMAGE base. A null creator or
     * portrait throws NullPointerException.
     */
    private static String getPicUrl(LiveModel model) {
        String url = model.creator.portrait;
        if (!url.startsWith("http")) {
            url = ConfigUrl.IMAGE.getUrl().concat(url);
        }
        return url;
    }
}
