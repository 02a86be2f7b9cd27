/*
 * Holds the string and int tag values written into logged action events: share platforms and
 * kinds, entry sources for rooms and pages, user roles, pre-end reasons, object types and
 * accompaniment sources. The class has only public static final constants and no methods, so
 * callers compare against them or concatenate them. Many names share a value, so a logged value
 * alone does not always show which constant produced it.
 */
package com.quavatro.cyvozo.business.audio.constant;

/**
 * Title: IKLogActionBodyTag<p>
 * Description: 事件动作标注<p>
 */
public class IKLogActionBodyTag {
    /**
     * "live" is also the value of SHARE_MANNER_LIVE, ENTER_LIVE, OBJ_TYPE_LIVE and
     * ENTER_LIVE_TYPE_NORMAL, so the field it is written into decides its meaning.
     */
    public static final String LIVE_SHARE_TYPE_BASE_HQ = "hq"; // base标识为HQ
    public static final String LIVE_SHARE_TYPE_BASE_LOG = "live"; // base标识为Log
    /**
     * The zone variants add "_zone" to the base platform name, so "qq" becomes "qq_zone" and
     * "weixin" becomes "weixin_zone".
     */
    public static final String WEIXIN_SHARE_PLATFORM = "weixin";
    public static final String WEIXIN_ZONE_SHARE_PLATFORM = "weixin_zone";
    public static final String QQ_SHARE_PLATFORM = "qq";
    public static final String QQ_ZONE_SHARE_PLATFORM = "qq_zone";
    public static final String WEIBO_SHARE_PLATFORM = "weibo";
    /**
     * Share kinds are the digit strings "0" to "2", held as String, so they must be compared with
     * equals rather than ==.
     */
    public static final String COPY_LINK_SHARE_KIND = "2";
    public static final String INKOULING_SHARE_KIND = "1";
    public static final String COMMON_SHARE_KIND = "0";
    /**
     * Follow and unfollow use "1" and "2". The same digits mean other things in the code sets
     * below, so a value only has meaning together with its field.
     */
    public static final String FOLLOW = "1";
    public static final String FOLLOW_CANCEL = "2";
    /**
     * Tab tags mix lowercase and uppercase values. String comparison is case-sensitive, so
     * "FUJINABCD" would not match "fujinabcd".
     */
    public static final String HOME_TAB_ZUIJIN = "zuijin";// 城市最近tab
    public static final String HOME_TAB_JIAOYOU = "remen";// 交友最热tab
    public static final String ENTER_TAB_TC = "tongcheng";// 同城tab
    public static final String ENTER_TAB_FUJINABCD = "FUJINABCD";// 附近办tab
    /**
     * This has the same value as ENTER_NEIGBOR_GAME, so either constant produces the same logged
     * tag.
     */
    public static final String ENTER_TAB_FUJINABCD_GAME = "FUJINABCD_game";//附近办游戏tab
    public static final String ENTER_TAB_GUANZHUA = "GUANZHUA";// 关注tab
    public static final String ENTER_TAB_DISCOVERY = "discovery";//发现tab
    public static final String ENTER_TAB_REMENABC = "REMENABC";// 热门tab
    public static final String ENTER_TAB_RECOMMEND = "1C2076736E3D02B6";
    public static final String ENTER_TAB_CHANNEL = "tab_channel";
    public static final String ENTER_TAB_CITY = "tab_city";

    /**
     * The people and game sub-entries start with "FUJINABCD" but near_live does not. A startsWith
     * check on "FUJINABCD" therefore matches two of these three.
     */
    public static final String ENTER_NEIGBOR_LIVE = "near_live";//附近办-附近直播
    public static final String ENTER_NEIGBOR_PEOPLE = "FUJINABCD_people";//附近办-附近的人
    public static final String ENTER_NEIGBOR_GAME = "FUJINABCD_game";//附近办-看直播游戏
    /**
     * ENTER_CONTACT_LIST equals ENTER_MESS_LIST, and ENTER_CONTACT_CREATOR_TOP equals ENTER_MESS2.
     * Once logged, the two names in each pair cannot be told apart.
     */
    public static final String ENTER_CONTACT_LIST = "mess_list";
    public static final String ENTER_CONTACT_CREATOR_TOP = "mess2";
    public static final String ENTER_ROOM_METHOD_ACTION_CLICK = "click";//主页点击
    public static final String ENTER_ROOM_METHOD_ACTION_SLIDE = "cut";//主页切后台再进入
    public static final String ENTER_ROOM_PUBLIC_MESSAGE = "pub_msg";//点击公屏
    public static final String ENTER_RECORD = "record";//个人主页
    public static final String ENTER_LOC = "loc";//城市tab中主播的标签
    public static final String ENTER_CITY = "city";//城市tab中主播的标签
    public static final String ENTER_HOT = "hot";//交友tab中主播的标签
    public static final String ENTER_NEWLIST = "newlist";//同城tab中主播的标签
    public static final String ENTER_REC = "recommend";//关注tab中主播的标签
    public static final String ENTER_INPWD = "inpwd";//直播间别人进入房间时使用通知（从非通知入口进入）
    public static final String ENTER_UNKNOWN = "";
    /**
     * ENTER_FEED and ENTER_DYNAMIC both hold "feed", as do FOLLOW_TYPE_FEED and OBJ_TYPE_FEED.
     */
    public static final String ENTER_FEED = "feed";
    public static final String ENTER_DYNAMIC = "feed";//动态
    public static final String ENTER_USER = "user_feed";//用户主页的动态
    public static final String ENTER_UC = "uc";//个人主页
    public static final String ENTER_UC_FEED = "uc_feed";//个人主页发布动态
    public static final String ENTER_UC_EDIT = "uc_edit";//个人主页编辑动态
    /**
     * These two feed tab tags differ only by an underscore, "feedtab" and "feed_tab", so log
     * readers must match the exact spelling a caller used.
     */
    public static final String ENTER_FEED_TAB = "feedtab";//主页动态流tab（热门，关注）
    public static final String ENTER_FEED_TAB_NEW = "feed_tab";//主页动态流tab（热门，关注）
    public static final String ENTER_TOPIC_CENTER = "feed_new_topic";//话题广场
    public static final String ENTER_HI = "hi";
    public static final String ENTER_GAME = "game";
    public static final String ENTER_AUDIO_SOCIAL = "audio_social";
    /**
     * This is a prefix ending in an underscore, with the delivery ID appended after it. For
     * example, "rocket_" plus "42" gives "rocket_42".
     */
    public static final String HOT_ROCKET_DIALOG_ID = "rocket_";// rocket_     投放ID
    public static final String ENTER_DIALOG = "dialog";//直播弹窗
    public static final String ENTER_POP = "pop";//后台推送
    /**
     * This is also a prefix for concatenation, with a channel code placed after the trailing
     * underscore.
     */
    public static final String ENTER_LIVE_CHANNEL = "live_channel_";//直播渠道
    public static final String ENTER_OTHERUC = "otheruc";//跳转到其他人页面
    public static final String ENTER_OTHER_UC = "otheruc_cover";//跨页面跳转到其他人页面
    /**
     * "cc_" is itself the start of ENTER_CHANNEL_MORE, so startsWith("cc_") also matches
     * "cc_more_12". Test the longer prefix first to separate the two.
     */
    public static final String ENTER_CHANNEL = "cc_";//二级渠道号
    public static final String ENTER_CHANNEL_MORE = "cc_more_";// cc_more_渠道号（更多）
    public static final String ENTER_HOT_NEW = "hot_new";// 热门/会话列表/最热
    public static final String ENTER_END = "end";//直播结束
    /**
     * Roles come in two encodings: the digit codes "0" to "2" and the words liver, user and
     * manager. ANCHOR_USER_STRING also equals ROLE_LIVER and LIVE_RECORD_TYPE_LIVE.
     */
    public static final String ANCHOR_USER_STRING = "liver";//主播
    public static final String ANCHOR_USER = "0";//主播
    public static final String VIEWER_USER = "1";//观众
    public static final String MANAGER_USER = "2";//场控
    public static final String VIEWER_USER_STRING = "user";//观众
    public static final String MANAGER_USER_STRING = "manager";//场控
    /**
     * These are the two values of one click flag, "1" and "0".
     */
    public static final String CLICK_ONE = "1";//直播结束页面中返回房间点击
    public static final String CLICK_ZERO = "0";//直播结束页面中返回房间后消失点击
    /**
     * Pre-end reasons run from "1" to "5" with no gaps. "4" covers causes not named by the other
     * four.
     */
    public static final String LIVE_PRE_SCROLL_END = "1";//滑动离开直播预结束点位点
    public static final String LIVE_PRE_CLICK_END = "2";//直播间点击关闭关播预结束点位点
    public static final String LIVE_PRE_NOTIFY_END = "3";//推送关播预结束点位点
    public static final String LIVE_PRE_OTHER_END = "4";//其他原因导致关播预结束点位点
    public static final String LIVE_PRE_BACK_END = "5";//直播间点击返回键关播预结束点位点
    public static final String ENTER_MESS = "mess";//消息
    public static final String ENTER_MESS2 = "mess2";//消息
    public static final String ENTER_MESS_LIST = "mess_list";
    public static final String ENTER_MSG = "xiaoxi";//消息
    /**
     * Stream source codes give "2" to live and "1" to pre-end, the reverse of the order they are
     * declared in.
     */
    public static final String STREAM_FROM_LIVE = "2";   // 直播
    public static final String STREAM_FROM_LIVE_PRE = "1";   // 直播预结束
    public static final String ENTER_FOLLOW = "follow";
    public static final String LOGIN_ONE = "1";
    public static final String LOGIN_STYLE_RESP = "resp";
    public static final String ENTER_UCFOLLOW = "ucfollow";
    public static final String ENTER_UCPROFILE = "ucprofile";
    public static final String ENTER_PRIVATE_MSG = "private_msg";//私信
    public static final String ENTER_SEARCH = "srh_result";//搜索
    public static final String ENTER_SEARCH_RESULT_OTHERUC = "result_otheruc";//搜索结果页跳转到其他人页面
    public static final String ENTER_LAUNCHER = "launcher";//启动页
    public static final String ENTER_SEARCH_WH = "srh_wh";//意见反馈
    /**
     * Float icon positions are ints (0, 2 and, further down, 10 for AUDIO_ROOM_FLOAT_ICON), unlike
     * most tags here, which are strings.
     */
    public static final int ROOM_FLOAT_ICON = 0;//房间icon点位
    public static final int GAME_FLOAT_ICON = 2;//游戏icon点位
    /**
     * Auth result codes use -1 for failure and 0 for success.
     */
    public static final int AUTH_STATUS_FAIL_CODE = -1;
    public static final int AUTH_STATUS_SUCCESS_CODE = 0;
    public static final String ENTER_FEED_CLICK_PROTRAIT = "feed_detail_protrait";// 人物主页点位
    public static final String ENTER_FEED_LEFT_SLIDE = "feed_detail_left_slide";//侧滑进入个人主页
    /**
     * These five tags share one comment and differ only by value. The value, not the comment, is
     * what separates them in logs.
     */
    public static final String ENTER_SECRET = "secret";// 精选画面    精选画面分类ID（若无分类则填-1）
    public static final String ENTER_DAY_REC = "day_rec";//  精选画面    精选画面分类ID（若无分类则填-1）
    public static final String ENTER_ORDINARY = "ordinary";//  精选画面    精选画面分类ID（若无分类则填-1）
    public static final String ENTER_HALL = "hall";//  精选画面    精选画面分类ID（若无分类则填-1）
    public static final String ENTER_LABEL = "label";//  精选画面    精选画面分类ID（若无分类则填-1）
    public static final String ENTER_PUB_CHAT = "chat";
    public static final String ENTER_PUB = "pub";
    public static final String ENTER_PUSH = "push";
    public static final String ENTER_START = "start";
    public static final String ENTER_PUSH_LIVE_LIST = "live_list";// 从点击推送进入直播间
    public static final String ENTER_VIDEO = "video";// 短视频
    public static final String ENTER_NEARBY_VIDEO = "tongcheng_feed";// 同城视频
    public static final String ENTER_FEED_TOPIC_GUIDE = "feed_topic_guide";// 话题引导页
    public static final String ENTER_FEED_TOPIC_LIST = "feed_topic_list";// 话题列表
    public static final String ENTER_WEB = "web";
    public static final String SEARCH_REC_NEW = "search_new_rec";//用户点击搜索发现位置主播录播
    public static final String ENTER_AGGREGATE_PAGE = "ENTER_AGGREGATE_PAGE";//feed流话题，任务聚合页入口点位
    public static final String ENTER_FEED_AGGREGATE_PAGE = "ENTER_FEED_AGGREGATE_PAGE";//feed流you-选哟的聚合页入口点位
    public static final String DYNAMIC_AT_FRIEND = "dynamic_at_friend";// 动态@关注列表
    public static final String ENTER_LIVE_FLOAT = "live_float";//直播间浮窗
    /**
     * This 0 also equals ROOM_FLOAT_ICON and AUTH_STATUS_SUCCESS_CODE, so the constants differ
     * only by name.
     */
    public static final int AIDE_MIKE_OPEN_STATE_FAIL_AFTER_15S = 0;//辅助设备开麦状态改变(开麦失败)
    public static final int AUDIO_ROOM_FLOAT_ICON = 10;//音频房icon点位10
    public static final String FOLLOW_TYPE_FEED = "feed";//用户动态follow
    /**
     * Share manners reuse words found elsewhere in this class. For example, "record" is also
     * RECORD_TYPE_BASE_LOG, ENTER_RECORD and OBJ_TYPE_RECORD.
     */
    public static final String SHARE_MANNER_LIVE = "live";
    public static final String SHARE_MANNER_RECORD = "record";
    public static final String SHARE_MANNER_GAME = "game";
    public static final String SHARE_MANNER_WEB = "web";
    public static final String RECORD_TYPE_BASE_LOG = "record";
    public static final String ENTER_USER_RELATIONSHIP = "user_relationship";// 关注关系页入口
    public static final String ENTER_USER_RELATIONSHIP_SEARCH = "user_relationship_search";// 关注关系页搜索入口
    public static final String ENTER_LIVE = "live";//动态 - 直播
    public static final String ENTER_REC_OFFICIAL = "rec_official";//官方推荐
    public static final String ROLE_LIVER = "liver";//主播            直播
    public static final String ROLE_USER = "user";//观众            直播
    /**
     * OBJ_TYPE_GAME and OBJ_TYPE_H5 carry the same comment but hold different values, "game" and
     * "h5", so they log differently.
     */
    public static final String OBJ_TYPE_FEED = "feed";
    public static final String OBJ_TYPE_FEED_INFO = "feed_info";// 动态详情 feed_info
    public static final String OBJ_TYPE_USER_FEED = "user_feed";// 用户动态 user_feed
    public static final String OBJ_TYPE_FEED_LIST = "feed_list";// feed流 feed_list
    public static final String OBJ_TYPE_SRH = "srh";
    public static final String OBJ_TYPE_OTHERUC = "otheruc";//其他人(用户uid)
    public static final String OBJ_TYPE_RECORD = "record";//回看(directseq)
    public static final String OBJ_TYPE_GUIDE = "game_guide";//游戏引导
    public static final String OBJ_TYPE_H5 = "h5";//游戏h5
    public static final String OBJ_TYPE_GAME = "game";//游戏h5
    public static final String OBJ_TYPE_LIVE = "live";  // 直播(directseq)
    public static final String OBJ_TYPE_MLIVE = "mlive";// 多人直播(acitivityid)
    public static final String OBJ_TYPE_MESS = "mess";// 消息
    public static final String LIVE_RECORD_RED_VISIBLE = "1";// 私信页面有人上播的时候显示大红点
    public static final String LIVE_RECORD_RED_INVISIBLE = "0";// 私信页面有人上播的时候显示大红点
    public static final String LIVE_RECORD_TYPE_LIVE = "liver";// 直播
    public static final String LIVE_RECORD_TYPE_USER = "user";// 主播
    /**
     * "1" and "2" here are also held by LIVE_TYPE_COMMON and LIVE_TYPE_GAME below, with other
     * meanings.
     */
    public static final String LIVE_TYPE_LIVE = "1";// 直播
    public static final String LIVE_TYPE_RECORD = "2";// 回看
    /**
     * LIVE_PLACE_USER_INFO_BOTTOM and LIVE_PLACE_ROOM_MISS both hold "3", so a logged "3" cannot
     * say which place was meant.
     */
    public static final String LIVE_PLACE_USER_INFO_DIALOG = "2";//直播间用户信息弹窗（即点击头像从底部弹出的窗口）
    public static final String LIVE_PLACE_USER_INFO_BOTTOM = "3";//通知进入直播间中间位置（即礼物连击、通知的位置）
    public static final String LIVE_PLACE_ROOM_MISS = "3";//房间
    public static final String LIVE_PLACE_ROOM_FOLLOW_BTN = "1";//房间
    public static final String LIVE_PLACE_AUDIO_LINK = "link";//语音线路
    public static final String LIVE_PLACE_H5_GAME_INFO_DIALOG = "game";//游戏h5
    // 视频上传入口 -- 拍摄录屏 传 0 其他传 1（任务入口） 2（话题入口） 3（你）
    public static final String VIDEO_UPLOAD_FROM_VIDEO_RECORD = "0";//拍摄

    /**
     * ACCO_RECOMMEND holds "selection", not "recommend". "recommend" is the value of ENTER_REC.
     */
    public static final String ACCO_LOCAL = "local";// 伴奏-本地
    public static final String ACCO_RECOMMEND = "selection";// 伴奏-精选
    public static final String ACCO_SEARCH = "search";// 伴奏-搜索
    /**
     * These blacklist click tags are numeric codes stored as strings, so they are written as text
     * and compared with equals.
     */
    public static final String CLICK_LIVE_USER_INFO_ADD_BLACK_LIST = "1284";// 直播间用户信息拉黑
    public static final String CLICK_USER_CENTER_MORE_ADD_BLACK_LIST = "2031";// 个人主页更多拉黑
    /**
     * ENTER_CHAT equals ENTER_MESS, "mess".
     */
    public static final String ENTER_CHAT = "mess";
    public static final String ENTER_HOME = "home";
    public static final String ENTER_NEIGBOR = "neigbor";
    public static final String ENTER_ROOM = "room";
    public static final String ENTER_SRH_REC = "srh_rec";
    public static final String ENTER_TAB = "tab";
    public static final String ENTER_TICKER = "ticker";
    /**
     * Several of these words match other constants, such as ENTER_LIVE_TYPE_MLIVE and
     * OBJ_TYPE_MLIVE, both "mlive".
     */
    public static final String ENTER_LIVE_TYPE_AUDIO = "radio";
    public static final String ENTER_LIVE_TYPE_FOLLOW = "follow";
    public static final String ENTER_LIVE_TYPE_GAME = "game";
    public static final String ENTER_LIVE_TYPE_MLIVE = "mlive";
    public static final String ENTER_LIVE_TYPE_NORMAL = "live";
    public static final String ENTER_LIVE_TYPE_PLIVE = "plive";
    /**
     * Here audio is the digit "3", while the word form above is "radio". Pick the form that
     * matches the field being logged.
     */
    public static final String LIVE_TYPE_COMMON = "1";
    public static final String LIVE_TYPE_GAME = "2";
    public static final String LIVE_TYPE_AUDIO = "3";
}
