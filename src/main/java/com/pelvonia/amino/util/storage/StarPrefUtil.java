/*
 * Keeps session tokens, app settings, one-time flags and badge states in MMKV's default store,
 * mostly through static getter and setter pairs tied to fixed key strings. MMKV.initialize must
 * run through init before the store is touched, because the accessors call MMKV.defaultMMKV() on
 * each use and keep no instance. When nothing is stored, each getter returns its own default, so
 * many flags read true (show the badge, first visit) until a setter writes false. Some keys are
 * built at call time: tokens pick a test or normal key from AminoConfig.isTest(), and the group,
 * gift and register-date keys append an id to a prefix. Generic typed accessors and clear work on
 * any key the caller passes.
 */
package com.pelvonia.amino.util.storage;

import android.app.Application;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.AminoConfig;
import com.tencent.mmkv.MMKV;

/**
 * All state lives in MMKV, not in this class, so the static methods can be called from any thread
 * or component once init has run.
 */
public class StarPrefUtil {
    /**
     * These strings are the keys actually persisted on the device, so renaming one makes getters
     * miss values already saved under the old name and return their defaults.
     */
    private static final String BLACK_BOX = "black_box";
    private static final String LOG_ID = "log_id";
    private static final String VID = "vid";
    private static final String FIRST_IN = "first_in";
    private static final String REFRESH_TOKEN = "refresh_token";
    /**
     * The token keys come in normal and test pairs, so tokens saved in one AminoConfig mode are
     * never returned in the other.
     */
    private static final String REFRESH_TOKEN_TEST = "refresh_token_test";


    private static final String LAST_OPEN_PUSH_TOAST_TIME = "last_open_push_toast_time";

    /**
     * Used as a prefix with the group id appended and no separator, so group "42" maps to
     * "group_message_close42".
     */
    private static final String GROUP_MESSAGE_CLOSE = "group_message_close";
    private static final String HOME_RED_POINT = "home_red_point_show";
    private static final String ANSWER_RED_POINT = "answer_red_point_show";
    private static final String GROUP_RED_POINT = "group_red_point_show";

    /**
     * The red-point keys hold booleans whose getters default to true, so a badge counts as showing
     * until its setter stores false.
     */
    private static final String REDPOINT_AVATAR = "red_point_avatar";
    private static final String REDPOINT_INFORMATION = "red_point_information";

    private static final String AVATAR_ANIMATION = "avatar_animation_md5";

    private static final String SZLM_ID = "szlm_id";
    private static final String IS_NEW_USER = "is_new_user";
    private static final String IS_FIRST_SEE_THREAD_DETAIL = "is_first_see_thread_detail";
    private static final String IS_FIRST_SEE_MY_STAR = "is_first_see_my_star";
    private static final String IS_FIRST_CREATE_MY_STAR = "is_first_create_my_star";
    private static final String FEED_VOICE_SWITCH = "feed_voice_switch_new";
    private static final String USER_BIRTHDAY = "user_birthday";
    private static final String USER_CITY = "user_city";
    private static final String USER_SIGNATURE = "user_signature";
    /**
     * Stored apart from FEED_VOICE_SWITCH, so setting one switch never changes the other, and the
     * two getters have opposite defaults.
     */
    private static final String FEED_VOICE_SWITCH_NOT = "feed_voice_switch_new_not";

    private static final String ACCESS_TOKEN = "access_token";
    private static final String ACCESS_TOKEN_TEST = "access_token_test";

    private static final String LOGIN_TYPE = "login_type";
    /**
     * Values written by setLoginType; getLoginType falls back to LOGIN_TYPE_OTHER (1) when nothing
     * has been stored, and the setter does not check that the value is one of these five.
     */
    public static final int LOGIN_TYPE_OTHER = 1;
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_QQ = 3;
    public static final int LOGIN_TYPE_WECHAT = 4;
    public static final int LOGIN_TYPE_WEIBO = 5;
    //4g播放
    private static final String IS_4G_NETWORK = "is_4g_network";

    private static final String IS_NEED_SHOW_SETTING_ANIMATION = "isShowSettingAnimation";

    //今日首次删除关注
    public static final String TODAY_FIRST_DELETE_FOCUS = "today_first_delete_focus";
    //今日首次删除非关注
    public static final String TODAY_FIRST_DELETE_NO_FOCUS = "today_first_delete_no_focus";

    //greet total entrance
    public static final String GREET_TOTAL_ENTRANCE = "greet_total_entrance";

    //greet remind switch
    public static final String IMCHAT_GREET_REMIND_SWITCH = "imchat_greet_remind_switch";

    public static final String IMCHAT_REMIND_CURRENT_VERSION = "imchat_remind_current_version";

    private static final String IS_MUTE_ON_NIGHT = "is_mute_on_night";
    private static final String REDPOINT_LIVE = "red_point_live";
    /**
     * The trailing underscore separates the prefix from the appended state, so state 2 maps to
     * "red_dot_newbie_gift_2".
     */
    private static final String REDDOT_NEWBIE_GIFT = "red_dot_newbie_gift_";
    private static final String NEWBIE_GIFT_URL = "newbie_gift_url";
    /**
     * Prefix for a per-user key: the current uid is appended, so each account on the device keeps
     * its own stored date.
     */
    public static final String USER_REGISTER_DATE_STORE = "user_register_date_store";

    public static final String ENABLE_NEWBIE_STAR_RECOMMEND = "enable_newbie_star_recommend";
    public static final String ENABLE_NEWBIE_FAVORITE_LABEL = "enable_newbie_favorite_label";
    private final static String READ_MSG_ID = "read_msg_id";
    private final static String READ_LIKE_MSG_ID = "read_like_msg_id";

    /**
     * Stored as an int so that a value never written (-1) can be told apart from off (0) and on
     * (1).
     */
    private static final String AUTO_PALY_AUDIO = "AutoPlayAudio";

    private static final String LOGIN_LOTTIE = "login_lottie";

    private static final String IS_ENTRY_LIVE_LIST = "is_entry_live_list";

    /**
     * MMKV.initialize sets up MMKV's storage for the app and must run before any other method
     * here, since each of them opens the default instance.
     */
    public static void init(Application context){
        MMKV.initialize(context);
    }

    public static String getVid(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(VID, "");
    }

    public static void saveVid(String vid){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(VID, vid);
    }

    public static void saveLoginLottie(boolean isFirst) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(LOGIN_LOTTIE, isFirst);
    }

    public static boolean isShowLoginLottie() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(LOGIN_LOTTIE, true);
    }

    /**
     * The key is chosen when the call runs, so a token saved while AminoConfig.isTest() is true is
     * invisible to getAccessToken once it returns false, and the reverse.
     */
    public static void saveAccessToken(String token) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(getAccessTokenKey(), token);
    }

    /**
     * Returns "" rather than null when no token is stored for the current mode, so callers test
     * for emptiness rather than null.
     */
    public static String getAccessToken() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(getAccessTokenKey(), "");
    }

    /**
     * Same mode switch as getRefreshTokenKey; both pairs must stay in step so access and refresh
     * tokens come from the same environment.
     */
    private static String getAccessTokenKey() {
        return AminoConfig.isTest() ? ACCESS_TOKEN_TEST : ACCESS_TOKEN;
    }

    public static String getBlackBox(){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(BLACK_BOX, "");
    }

    public static void saveBlackBox(String blackBox){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(BLACK_BOX, blackBox);
    }

    public static void saveRefreshToken(String token) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(getRefreshTokenKey(), token);
    }

    /**
     * Like getAccessToken, returns "" if nothing was saved under the key for the current mode.
     */
    public static String getRefreshToken() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(getRefreshTokenKey(), "");
    }

    private static String getRefreshTokenKey() {
        return AminoConfig.isTest() ? REFRESH_TOKEN_TEST : REFRESH_TOKEN;
    }

    public static void setLastOpenPushToastTime(long time) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putLong(LAST_OPEN_PUSH_TOAST_TIME, time);
    }

    /**
     * 0 means no time has been recorded yet.
     */
    public static long getLastOpenPushToastTime() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getLong(LAST_OPEN_PUSH_TOAST_TIME, 0);
    }

    /**
     * Defaults to false when nothing has been stored for the group; a null groupId gives the key
     * "group_message_closenull" by Java string concatenation.
     */
    public static boolean getGroupMessageClose(String groupId) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(GROUP_MESSAGE_CLOSE + groupId, false);
    }

    public static void setGroupMessageClose(String groupId, boolean on) {
    }

    /**
     * 首页小红点
     */

    public static void setHomeRedPoint(boolean on) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(HOME_RED_POINT, on);
    }

    /**
     * Defaults to true, so the home red point reads as showing until setHomeRedPoint(false) has
     * been called.
     */
    public static boolean getHomeRedPoint() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(HOME_RED_POINT, true);
    }


    /**
     * 社区小红点
     */
    public static void setAnswerRedPoint(boolean on) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(ANSWER_RED_POINT, on);
    }

    public static boolean getAnswerRedPoint() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(ANSWER_RED_POINT, true);
    }


    /**
     * 社群小红点
     */
    public static void setGroupRedPoint(boolean on) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(GROUP_RED_POINT, on);
    }

    public static boolean getGroupRedPoint() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(GROUP_RED_POINT, true);
    }


    /*
    设置ID
     */
    public static void setSZLMId(String szlmId) {
        // Null or empty ids are ignored, so an id stored earlier stays in place; removing it takes
        // clear with the "szlm_id" key.
        if (TextUtils.isEmpty(szlmId)) {
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(SZLM_ID, szlmId);
    }


    public static String getSZLMId() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(SZLM_ID, "");
    }


    public static void setNewUser(boolean isNew) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_NEW_USER, isNew);
    }

    /**
     * Unlike the other first-time flags, this one defaults to false, so a user counts as new only
     * after setNewUser(true).
     */
    public static boolean isNewUser() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_NEW_USER, false);
    }

    public static void setIsFirstSeeThreadDetail(boolean isFrist) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_FIRST_SEE_THREAD_DETAIL, isFrist);
    }

    /**
     * Defaults to true, so the first visit reads as first until setIsFirstSeeThreadDetail(false)
     * is stored.
     */
    public static boolean isFirstSeeThreadDetail() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_FIRST_SEE_THREAD_DETAIL, true);
    }

    public static boolean isFirstSeeMyStar() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_FIRST_SEE_MY_STAR, true);
    }

    public static void setIsFirstSeeMyStar(boolean isFirst) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_FIRST_SEE_MY_STAR, isFirst);
    }

    public static void setFirstCreateStar(boolean isFirst) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_FIRST_CREATE_MY_STAR, isFirst);
    }

    /**
     * Also defaults to true; the create flag and the see flag use separate keys and never affect
     * each other.
     */
    public static boolean isFirstCreateStar() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_FIRST_CREATE_MY_STAR, true);
    }

    public static void setFeedVoiceSwitch(boolean open) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(FEED_VOICE_SWITCH, open);
    }

    /**
     * Defaults to true (voice on) on a device where nothing has been saved yet.
     */
    public static boolean getFeedVoiceSwitch() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(FEED_VOICE_SWITCH, true);
    }

    public static void setUserBirthday(String birthDay) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(USER_BIRTHDAY, birthDay);
    }

    public static String getUserBirthday() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(USER_BIRTHDAY, "");
    }


    public static void setUserCity(String city) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(USER_CITY, city);
    }

    public static String getUserCity() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(USER_CITY, "");
    }


    public static void setUserSignature(String signature) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(USER_SIGNATURE, signature);
    }

    public static String getUserSignature() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(USER_SIGNATURE, "");
    }


    public static void setAvatarAnimationData(String md5) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(AVATAR_ANIMATION, md5);
    }

    public static String getAvatarAnimationData() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(AVATAR_ANIMATION, "");
    }


    public static void setRedPointAvatar(boolean show) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(REDPOINT_AVATAR, show);
    }

    public static boolean getRedPointAvatar() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(REDPOINT_AVATAR, true);
    }

    public static void setShowInformationRedPoint(boolean show) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(REDPOINT_INFORMATION, show);
    }

    public static boolean getShowInformationRedPoint() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(REDPOINT_INFORMATION, true);
    }


    public static void setFeedNotVoiceSwitch(boolean open) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(FEED_VOICE_SWITCH_NOT, open);
    }

    /**
     * Defaults to false, the opposite of getFeedVoiceSwitch, and is read from its own key.
     */
    public static boolean getFeedNotVoiceSwitch() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(FEED_VOICE_SWITCH_NOT, false);
    }

    //设置log id
    public static void setLogId(String logId) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(LOG_ID, logId);
    }

    public static String getLogId() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(LOG_ID, "");
    }

    public static void setLoginType(int type) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(LOGIN_TYPE, type);
    }

    public static int getLoginType() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(LOGIN_TYPE, LOGIN_TYPE_OTHER);
    }


    public static void set4GVideoPlay(int videoplay) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(IS_4G_NETWORK, videoplay);
    }

    /**
     * Returns whatever int was stored, with no range check, or 0 when unset.
     */
    public static int get4GVideoPlay() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(IS_4G_NETWORK, 0);
    }

    /**
     * Defaults to true, so the settings animation plays until the flag is set to false.
     */
    public static boolean getNeedShowSettingAnimationFlag() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_NEED_SHOW_SETTING_ANIMATION, true);
    }

    public static void setNeedShowSettingAnimationFlag(boolean isShowAnimation) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_NEED_SHOW_SETTING_ANIMATION, isShowAnimation);
    }

    //静音 默认true
    public static boolean isMuteOnNight() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_MUTE_ON_NIGHT, true);
    }

    public static void setMuteOnNight(boolean on) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_MUTE_ON_NIGHT, on);
    }

    public static void setRedPointLive(boolean show) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(REDPOINT_LIVE, show);
    }

    public static boolean getRedPointLive() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(REDPOINT_LIVE, true);
    }

    /**
     * 新手礼包小红点
     */
    public static void setRedDotNewbieGift(int state, boolean show) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(REDDOT_NEWBIE_GIFT + state, show);
    }

    public static boolean getRedDotNewbieGift(int state) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(REDDOT_NEWBIE_GIFT + state, true);
    }

    public static void setNewbieGiftUrl(String giftUrl) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(NEWBIE_GIFT_URL, giftUrl);
    }

    public static String getNewbieGiftUrl() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(NEWBIE_GIFT_URL, "");
    }


    /**
     * Takes the raw int, usually a server flag, and getEnableNewbieStarRecommend treats only 1 as
     * enabled.
     */
    public static void setEnableNewbieStarRecommend(int enable) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(ENABLE_NEWBIE_STAR_RECOMMEND, enable);
    }

    /**
     * Only a stored 1 gives true: 0, 2, -1 or an unset key (read as 0) all give false.
     */
    public static boolean getEnableNewbieStarRecommend() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(ENABLE_NEWBIE_STAR_RECOMMEND, 0) == 1;
    }


    public static void setEnableNewbieFavoriteLabel(int enable) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(ENABLE_NEWBIE_FAVORITE_LABEL, enable);
    }

    /**
     * Same rule as getEnableNewbieStarRecommend: unset reads as 0, so false.
     */
    public static boolean getEnableNewbieFavoriteLabel() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(ENABLE_NEWBIE_FAVORITE_LABEL, 0) == 1;
    }

    public static void setReadMsgId(int id) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(READ_MSG_ID, id);
    }

    /**
     * Returns 0 when no id has been recorded, so callers get 0 both for "none read" and for an id
     * that really is 0.
     */
    public static int getReadMsgId() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(READ_MSG_ID, 0);
    }

    public static void setReadLikeMsgId(int id) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(READ_LIKE_MSG_ID, id);
    }

    public static int getReadLikeMsgId() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(READ_LIKE_MSG_ID, 0);
    }

    /**
     * The boolean is written as 1 or 0 so that getAutoPlayAudio can keep -1 for "never chosen".
     */
    public static void setAutoPlayAudio(boolean isAuto) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(AUTO_PALY_AUDIO, isAuto ? 1 : 0);
    }

    /**
     * Three results: -1 unset, 0 off, 1 on; callers must handle -1 themselves, since this method
     * does not map it to a default.
     */
    public static int getAutoPlayAudio() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(AUTO_PALY_AUDIO, -1);
    }

    /**
     * Defaults to false when setEntryLiveList has never been called.
     */
    public static boolean isEntryLiveList() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(IS_ENTRY_LIVE_LIST, false);
    }

    /**
     * The int is turned into a boolean: only 1 stores true, so 0, 2 or -1 all store false.
     */
    public static void setEntryLiveList(int isEntry) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(IS_ENTRY_LIVE_LIST, isEntry == 1);
    }

    /**
     * Falls back to -1, unlike the two-argument overload, which returns the caller's default.
     */
    public static int getIntData(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(key, -1);
    }

    public static int getIntData(String key, int defaultV) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(key, defaultV);
    }

    public static void setIntData(String key, int value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(key, value);
    }

    public static void setStringData(String key, String value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(key, value);
    }

    /**
     * Delegates with "" as the default, so a missing key gives an empty string and never null.
     */
    public static String getStringData(String key) {
        return getStringData(key, "");
    }

    public static String getStringData(String key, String defaultV) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(key, defaultV);
    }

    public static boolean getBooleanData(String key, boolean defaultV) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(key, defaultV);
    }

    /**
     * Although the parameter is named defaultV, it is the value written to the key.
     */
    public static void setBooleanData(String key, boolean defaultV) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(key, defaultV);
    }

    /**
     * The generic accessors use the raw key exactly as given, so prefixed or mode-dependent keys
     * defined here are not reachable through them unless the caller builds the same string.
     */
    public static long getLongData(String key, long defaultV) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getLong(key, defaultV);
    }

    public static void setLongData(String key, long value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putLong(key, value);
    }

    // Stored per user id
    public static void setUserRegisterDateStore(String date) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(USER_REGISTER_DATE_STORE + UserManager.ins().getUid(), date);
    }

    /**
     * Reads under the current uid, so after switching accounts it returns "" until a date is
     * stored for the new user.
     */
    public static String getUserRegisterDateStore() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getString(USER_REGISTER_DATE_STORE + UserManager.ins().getUid(), "");
    }

    /**
     * Defaults to true, so a fresh install reads as first entry until setFirstIn(false) is stored.
     */
    public static boolean isFirstIn() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getBoolean(FIRST_IN, true);
    }

    public static void setFirstIn(boolean isFirst) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putBoolean(FIRST_IN, isFirst);
    }

    /**
     * Removes exactly the key given; for tokens or per-id values, the caller must pass the full
     * derived string, such as the test or normal token key or prefix plus id.
     */
    public static void clear(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.remove(key);
    }
}
