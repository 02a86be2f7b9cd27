/*
 * Fills placeholder tokens such as {$livename} in share template text. parseShareTemplate replaces
 * the app-side and special-template tokens in one chain, turns null or empty values into empty
 * text and falls back to the default tip string when the result is empty. The smaller helpers each
 * replace one token, or two in replaceLiveAndNickName. Only replaceShareUrl fills the {$shareurl}
 * link token.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.template;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import app.util2.StringUtils;

public class ShareTemplateUtils {

    /***单次特殊模板使用的字段*/
    private static final String ONLINE_COUNT_KEYWORD = "{$usernu}";
    private static final String LIVE_POINT_KEYWORD = "{$point}";

    /**app层需要替换的字段*/
    private static final String LIVER_TYPE_KEYWORD = "{$attribute}";
    private static final String HOST_NAME_KEYWORD = "{$creatorname}";
    private static final String LIVE_NAME_KEYWORD = "{$livename}";
    private static final String USER_NAME_KEYWORD = "{$username}";

    /**SERVER 制作模版使用字段*/
    private static final String NICK_NAME_KEYWORD = "{$nickname}";

    /**主链接字段*/
    private static final String SHARE_URL = "{$shareurl}";

    /**
     * 解析分享模板，替换其中的占位字段
     */
    public static String parseShareTemplate(String string,
                                            boolean isTipsEmpty,
                                            String liverType,
                                            String hostName,
                                            String liveName,
                                            String userName,
                                            String userCount,
                                            String livePoint){


        // userName must not be null, because startsWith runs before any empty check. A name that
        // starts with the default nickname text and contains the current uid anywhere is shown as
        // the tab_mine text. Example: with uid 42, the default nickname followed by 42 is
        // replaced.
        final String uidStr = String.valueOf(UserManager.ins().getUid());
        if(userName.startsWith(GlobalContext.getString(R.string.default_nick_name)) && userName.contains(uidStr)){
            userName = GlobalContext.getString(R.string.tab_mine);
        }

        // string must not be null. The replacements run in order on the text already produced, so
        // a value containing a later token gets that token filled too. Example: a liveName of
        // "{$username}" ends up as the user name. {$nickname} receives hostName, the same value as
        // {$creatorname}.
        String result = string
                .replace(LIVER_TYPE_KEYWORD,  StringUtils.isEmpty(liverType) ? "" : liverType)
                .replace(HOST_NAME_KEYWORD,   StringUtils.isEmpty(hostName) ? "" : hostName)
                .replace(LIVE_NAME_KEYWORD,   StringUtils.isEmpty(liveName) ? "" : liveName)
                .replace(USER_NAME_KEYWORD,   StringUtils.isEmpty(userName) ? "" : userName)
                .replace(ONLINE_COUNT_KEYWORD,StringUtils.isEmpty(userCount) ? "" : userCount)
                .replace(LIVE_POINT_KEYWORD,  StringUtils.isEmpty(livePoint) ? "" : livePoint)
                .replace(NICK_NAME_KEYWORD,   StringUtils.isEmpty(hostName) ? "" : hostName);
        // The result is empty only for an empty template, or one made only of tokens whose values
        // are empty. isTipsEmpty does not change the outcome, because both branches use the
        // default tip content.
        if (StringUtils.isEmpty(result)) {
            if (isTipsEmpty) {
                result = GlobalContext.getString(R.string.share_tips_content_default);
            } else {
                result = GlobalContext.getString(R.string.share_tips_content_default);
            }
        }

        return result;
    }

    /**
     * 替换可能带上的链接
     */
    public static String replaceShareUrl(String txtTime, String shareUrl){
        // Replaces every occurrence; both arguments must be non-null, because String.replace
        // throws on null.
        return txtTime.replace(SHARE_URL, shareUrl);
    }

    /**
     * 替换主播名字
     */
    public static String replaceNickName(String txtTime, String nickName) {
        return txtTime.replace(NICK_NAME_KEYWORD, nickName);
    }

    public static String replaceLiveName(String txtTime, String liveName) {
        return txtTime.replace(LIVE_NAME_KEYWORD, liveName);
    }

    /**
     * Unlike the single-token helpers, null or empty text is returned as is, and an empty value
     * leaves its token in place instead of clearing it.
     */
    public static String replaceLiveAndNickName(String txtTime, String liveName, String nickName) {
        if (TextUtils.isEmpty(txtTime)) {
            return txtTime;
        }

        String result = txtTime;
        if (!TextUtils.isEmpty(liveName)) {
            result = result.replace(LIVE_NAME_KEYWORD, liveName);
        }

        if (!TextUtils.isEmpty(nickName)) {
            result = result.replace(NICK_NAME_KEYWORD, nickName);
        }

        return result;
    }

}
