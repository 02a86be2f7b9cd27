/*
 * Holds the strings and codes used in club room messages: c.-prefixed event names, blindDate. and
 * pattern. action names, field keys such as slt or url, tp values, and a few int codes for mute
 * state and seat choice. Several constants share one value, so code that compares a received
 * string cannot tell those names apart.
 */
package com.quavatro.cyvozo.business.audio.club;

/**
 * 陪伴直播业务使用到的常量
 */

public class ClubConstant {
    /**
     * Same value as EVENT_AUDIO_LINK_KEEP_LIVE, so either name matches the same event.
     */
    public static final String EVENT_LINK_KEEP_ALIVE = "c.lka";

    /**
     * Unlike the other blind-date names, this value has no blindDate. prefix.
     */
    public static final String LINK_BIND_DATE_SWITCH = "switchMode";
    public static final String LINK_BIND_DATE_STAGE_WIDTH = "blindDate.updateStage";
    /**
     * Names and values pair off differently from the FRIENDS_MODE_ requests: SELECT_STATUS maps to
     * blindDate.choose and SELECTED_HEART to blindDate.selectResp, so match messages by value
     * rather than by name.
     */
    public static final String LINK_BIND_DATE_SELECT_STATUS = "blindDate.choose";
    public static final String LINK_BIND_DATE_SELECTED_HEART = "blindDate.selectResp";
    public static final String LINK_BIND_DATE_PUBLISH_RESULT = "blindDate.publishResp";
    public static final String LINK_BIND_DATE_STAGE = "blindDate.updateStageResp";
    public static final String LINK_BIND_DATE_SELECT_RESULT = "blindDate.result";
    public static final String LINK_BIND_DATE_PLAY_MATCH = "blindDate.playMatchAnim";
    /**
     * The extra-info requests use different prefixes: pattern. here and blindDate. for
     * FRIENDS_MODE_UPDATE_INCREMENT. Their replies are LINK_BIND_DATE_PATTERN_INCREMENT and
     * LINK_BIND_DATE_FRIEND_INCREMENT.
     */
    public static final String ACCOMPANY_MODE_UPDATE_INCREMENT = "pattern.getExtraInfoReq";
    public static final String FRIENDS_MODE_UPDATE_INCREMENT = "blindDate.getExtraInfo";
    public static final String FRIENDS_MODE_PUBLISH_ONE = "blindDate.publishReq";
    public static final String FRIENDS_MODE_MATCH_ANIMATION = "blindDate.playEffectReq";
    public static final String FRIENDS_MODE_UPDATE_STAGE = "blindDate.updateStageReq";
    public static final String FRIENDS_MODE_SELECTED_HEART = "blindDate.selectReq";
    public static final String LINK_BIND_DATE_CONFESSION = "blindDate.effect";
    public static final String LINK_BIND_DATE_PUBLISH = "blindDate.publish";
    public static final String LINK_BIND_DATE_FRIEND_INCREMENT ="blindDate.getExtraInfoResp";
    public static final String LINK_BIND_DATE_PATTERN_VALUE = "pattern.updateValue";
    public static final String LINK_BIND_DATE_PATTERN_INCREMENT = "pattern.getExtraInfoResp";



    public static final String AUDIO_MUTE_AUTO = "auto";

    public static final String KEY_STAGE = "stage";
    public static final String KEY_PLADR = "pladr";
    public static final String KEY_PLADR_UID = "pladr_uid";


    /**
     * Same string as USER_ID.
     */
    public static final String KEY_USER_ID = "userid";
    public static final String VALUE_AGREE = "agree";

    // 申请连麦
    public static final String USER_APPLY_MIC = "c.hla";

    public static final String SEATS = "seats";
    public static final String KEY_SELECT = "select";
    public static final int NO_PERMISSION = -1403;

    public static final String EVENT_AUDIO_LINK_RANK_CLEAR_LIVE = "c.cls";
    public static final String KEY_NUM = "n";
    /**
     * Same key as KEY_TYPE.
     */
    public static final String KEY_TP = "tp";
    public static final String KEY_U = "u";

    /**
     * Shares hln with LINK_MK_CHANGE.
     */
    public static final String TYPE_MIC_NUM = "hln";// 麦个数变化

    public static final String LINK_MK_CHANGE = "hln";
    /**
     * This value equals TYPE_USERS, LINK_LOVE_CHANGE equals TYPE_SCORE, and PERMISSION_CHANGE
     * equals TYPE_ROLE.
     */
    public static final String LINK_MK_CONTENT_CHANGE = "hl_users";
    public static final String LINK_LOVE_CHANGE = "hl_score";
    public static final String PERMISSION_CHANGE = "hl_role";

    /**
     * These are s.-prefixed events, unlike the c.-prefixed ones elsewhere in this class.
     */
    public static final String EVENT_SERVER_MESSAGE = "s.m";
    public static final String EVENT_SERVER_PUB = "s.pb";



    public static final String CHANGE_MIC = "c.hal"; // 换麦
    public static final String USER_ACK_MIC = "c.hbm"; // 接收挂麦
    public static final String MUTE = "c.hmt";  // 禁麦、开麦
    public static final String USER_ACK_PUSH = "c.hpm";

    public static final String KEY_LINK_ID = "link_id";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_MODE = "mode";
    public static final String KEY_LINK_USERS = "link_users";
    public static final String KEY_MUTE = "mute";
    public static final String KEY_TO = "to";

    public static final String KEY_BLK = "blk";
    public static final String KEY_DIS_SLT = "dis_slt";

    public static final String KEY_SLOT = "slt";
    /**
     * The slot key differs by use: slt for seat fields, slot for keep-alive.
     */
    public static final String KEY_SLOT_KEEP_ALIVE = "slot";
    public static final String KEY_URL = "url";

    // 踢人
    public static final String KICK_USER = "c.hcm";


    // 申请连麦的列表
    public static final String TYPE_USERS = "hl_users";

    public static final String TYPE_ASK_CHECK = "hl_ask_check";
    public static final String TYPE_HOLD_USER = "hl_hold_user";
    public static final String TYPE_ROLE = "hl_role";
    public static final String TYPE_SCORE = "hl_score";

    public static final String AGREE_LINK_MK = "hl_invite";
    /**
     * Same value as TYPE_HOLD_USER, while AGREE_LINK_MK uses hl_invite.
     */
    public static final String INVITE_LINK_MK = "hl_hold_user";

    public static final String KEY_IS_INVOITE = "hold";
    public static final String HOLD_USER = "hold_uid";
    public static final String USER_ID = "userid";
    public static final String TP_CANCEL = "cancel";
    public static final String LIVE_TYPE = "live_type";

    public static final String KEY_LOCATION = "location";
    public static final String MANAGER_HUG = "c.hhu";
    // 用户被抱走
    public static final String USER_HUG_ACK_BEEN = "c.hhbm";
    public static final String MANAGER_ACCEPT = "c.hlc";

    public static final String KEY_LIVE_ID = "liveid";
    public static final String KEY_TYPE = "tp";

    public static final int CREATOR_AUTO_UP_MIC_DIS_SLOT = 1;
    public static final String AUDIO_MUTE_FROM = "from";
    public static final String AUDIO_MUTE_FROM_USER = "self";
    public static final String AUDIO_MUTE_FROM_ANCHOR = "owner";
    /**
     * There are three distinct mute event codes: c.mt here, c.hmt for MUTE and c.mtfb for
     * AUDIO_ACTIVE_MUTE.
     */
    public static final String AUDIO_ANCHOR_MUTE_USER = "c.mt";
    public static final String AUDIO_OP_UID = "op_uid";
    public static final String TP_VALUE_MUTE = "audio_mute";
    //用户主动下麦
    public static final String USER_QUIT_MIC = "c.hem";
    public static final String AUDIO_ACTIVE_MUTE = "c.mtfb";
    /**
     * Differs from TP_VALUE_MUTE only by the _user suffix.
     */
    public static final String AUDIO_TP_VALUE_MUTE = "audio_mute_user";

    //房主上麦，可指定麦
    public static final String TO_DIS_SLOT = "to_dis_slt";

    public static final String SET_SEAT_AUTO_UPMIC = "c.st";
    public static final String TO_SLOT = "to_slt";


    public static final String AUDIO_LINK_LOVE_VALUE = "audios_score";
    public static final String AUDIO_RANK_TOP_THREE = "audios_rank_top_three";

    /**
     * Mute state is a 0 or 1 int here, while AUDIO_MUTE_AUTO is a string value.
     */
    public static final int LINK_NO_MUTE = 0; // 不禁麦
    public static final int LINK_MUTE = 1; //  禁麦
    /**
     * Two separate keys, pull_cdn and pull_addr, distinct from KEY_PLADR's pladr and KEY_URL's
     * url.
     */
    public static final String KEY_PULL_CDN = "pull_cdn";
    public static final String KEY_PULL_ADDR = "pull_addr";
    public static final String KEY_VERSION = "version";

    /**
     * A negative int marker for a slot choice; the value alone marks the random case.
     */
    public static final int TO_DIS_SLOT_RANDOM = -1;

    public static final String FRIEND_RAND_ID = "friend_rand_id";

    /**
     * The ask keep-alive is a separate event from the c.lka keep-alive shared by
     * EVENT_LINK_KEEP_ALIVE and EVENT_AUDIO_LINK_KEEP_LIVE.
     */
    public static final String ASK_LINK_KEEP_ALIVE = "c.ask_lka";
    public static final String EVENT_AUDIO_LINK_APPLY = "c.ala";
    public static final String EVENT_AUDIO_LINK_KEEP_LIVE = "c.lka";
}
