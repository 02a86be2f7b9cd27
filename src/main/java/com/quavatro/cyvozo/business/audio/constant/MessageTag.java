/*
 * Groups the chat and room protocol vocabulary as compile-time constants: short key names for
 * message fields, integer message-type codes, command strings in Client and Server, and string
 * type tags in TypeName. The class holds no state and runs no logic. Every value is a static final
 * primitive or string literal, so javac inlines it into each class that reads it, and changing a
 * value means recompiling those readers. The integer codes and the string tags are separate sets:
 * a name such as START_LINK appears in both, but nothing in this class links 18 to "ls".
 */
package com.quavatro.cyvozo.business.audio.constant;

/**
 * 聊天消息Tag
 */
public class MessageTag {
    //通用
    public static final int TYPE_UNKOWN = 0;
    /**
     * KEY_ERR, KEY_EVENT, KEY_ROOT and KEY_CONTENT are one- to three-character key names, so only
     * their exact string value matters to code that reads or writes them, and a rename here
     * changes the key for every such user at once.
     */
    public static final String KEY_ERR = "err";
    public static final String KEY_EVENT = "ev";
    public static final String KEY_ROOT = "b";
    public static final String KEY_CONTENT = "c";
    /**
     * KEY_LIVE_ID and SERVER_MSG_LIVEID below hold the same value "liveid", so both constants name
     * one key; editing one without the other would split them into two different keys.
     */
    public static final String KEY_LIVE_ID = "liveid";


    /**
     * The SERVER_MSG_* keys overlap the KEY_* set only on "liveid"; "ms", "dest", "tp", "p" and
     * "userid" each occur once in this class.
     */
    public static final String SERVER_MSGS = "ms";
    public static final String SERVER_MSG_DEST = "dest";//接受消息方
    public static final String SERVER_MSG_TIP = "tp";//消息类型
    public static final String SERVER_MSG_P = "p";
    public static final String SERVER_MSG_LIVEID = "liveid";//直播id
    public static final String SERVER_MSG_USERID = "userid";//发送者的id

    //消息类型编号
    public static final int TYPE_PUBLIC = 1;
    /**
     * Type codes run from 1 to 74 with gaps (for example 5 to 7, 9 and 11 are unused), and 0 is
     * TYPE_UNKOWN; the compiler accepts two constants with the same number, so a new code must be
     * checked by hand against this list.
     */
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_ROOM_USER_NUM = 4;
    public static final int TYPE_GIFT = 8;
    public static final int TYPE_DIALOG = 10;
    public static final int TYPE_BLACK_USER = 12;
    public static final int TYPE_ENTER_ROOM = 13;
    public static final int TYPE_GOLD_CHANGE = 14;
    public static final int TYPE_FOLLOW_HINT = 15;
    public static final int TYPE_FIRST_GIFT = 16;
    public static final int TYPE_LIVE_TITLE_MODIFY = 17;
    /**
     * START_LINK, CHANNEL_LIST_UPDATE, LIVE_COUNT_DOWN, LIVE_START_REMIND, LIVE_SHOW_TIME and
     * GIFT_PLAY_LAG lack the TYPE_ prefix but share this int code space, and each also has a
     * same-named String constant in TypeName with an unrelated value.
     */
    public static final int START_LINK = 18;
    public static final int TYPE_ENTER_NEAR = 19;
    public static final int TYPE_USER_LEVEL_UPDATE = 24;
    public static final int TYPE_PUB_TIS_MSG = 25;
    public static final int TYPE_FREE_STAR_GIFT = 28;
    public static final int TYPE_COMMON_ACTION = 32;
    public static final int TYPE_SHARE_GET_TICKET = 33;
    public static final int TYPE_LIVE_NOTICE = 34;
    public static final int CHANNEL_LIST_UPDATE = 40;
    public static final int LIVE_COUNT_DOWN = 41;
    public static final int LIVE_START_REMIND = 44;
    public static final int LIVE_SHOW_TIME = 45;
    public static final int GIFT_PLAY_LAG = 46;
    public static final int TYPE_GUARD_STAR = 50;
    public static final int TYPE_PRIVILEGE_INFO = 51;
    public static final int TYPE_FOLLOW_GUIDE_INFO = 52;
    public static final int TYPE_PRINOLIA_USER_LEVEL_UPDATE = 53;
    public static final int TYPE_PRINOLIA_FREE_PROP = 54;
    public static final int TYPE_PRINOLIA_DATA_REFRESH = 55;
    public static final int TYPE_PRINOLIA_H5_BANNER = 56;
    public static final int TYPE_ROOM_PUBLIC_CHAT_MSG_FOOT_VIEW = 58;
    public static final int TYPE_BILL_BOARD_LIVE_COUNT = 59;
    public static final int TYPE_PRINOLIA_SEND_EXP = 60;
    public static final int TYPE_ROOM_HINT_TIP = 61;
    public static final int TYPE_ROOM_UPGRADE_GIFT = 62;
    public static final int TYPE_ROOM_PAY_LIVE = 63;
    public static final int TYPE_NEW_EXPENSIVE = 64;
    public static final int TYPE_EMOJI = 66;
    public static final int TYPE_SHARE_TO_HOMEPAGE = 67;
    public static final int TYPE_USER_ENTER_ROOM = 68;
    public static final int TYPE_REWARD = 69;
    public static final int TYPE_FAVORITE = 70;
    public static final int TYPE_CHANGE_ROOM_BG = 71;
    public static final int TYPE_HIGH = 72;
    public static final int TYPE_PLAY_TREASURE_BOX = 73;
    /**
     * TYPE_FRIEND_MATCH at 74 is the highest code in the list, so appending after it starts at 75
     * unless a gap is reused.
     */
    public static final int TYPE_FRIEND_MATCH = 74;

    /**
     * Most Client strings carry a "c." prefix, but LIVE_DATA ("s.live_data") and INROOMSTATUS
     * ("g.rwd") do not, so the prefix alone does not tell which nested class a string comes from.
     */
    public static final class Client {

        /*-----------------------------------请求的协议通知-------------------------------------------*/
        public static final String JOIN_ROOM = "c.jr";          // 加入房间
        /**
         * Several commands come in pairs that insert an "s" after the dot (c.jr and c.sjr, c.lr
         * and c.slr) or append a suffix (c.setRoomPwd and c.setRoomPwdRoomBoard); each is a
         * separate literal and nothing here derives one from the other.
         */
        public static final String JOIN_ROOM_PUB = "c.sjr";          // 加入房间广播
        public static final String LOCK_ROOM = "c.setRoomPwd";  //  上锁房间
        public static final String LOCK_ROOM_BROAD = "c.setRoomPwdRoomBoard";  //  上锁房间广播
        public static final String LEAVE_ROOM = "c.lr";         // 离开房间
        public static final String LEAVE_ROOM_PUB = "c.slr";         // 离开房间广播
        public static final String LIVE_DATA = "s.live_data";   // 房间数据更新
    	
        /**
         * LIKE here is "c.lk", while TypeName.LIKE is "like" and TypeName.CHAT_LIKE_FREQ is "lk";
         * the three values differ even though their names or suffixes match.
         */
        public static final String LIKE = "c.lk";        // 点赞
        public static final String BARRAGE = "c.br";     // 弹幕
        public static final String CHAT = "c.ch";        // 发送消息
        public static final String LIVE_CHANGE = "c.lc"; // 切换房间
        public static final String LOGINED = "c.lg";     // 登录后第一个消息


        public static final String GIFT = "c.g";        // 礼物消息
        public static final String GIFT_CHAT = "c.gc";  // 礼物聊天消息
        public static final String FREEGIFT = "c.fg";   // 免费礼物是否领取 主要是获取是否接收免费礼物


        /*-----------------------------------请求的协议通知-----End--------------------------------------*/


        /*-----------------------------------房间操作协议通知-------------------------------------------*/
        public static final String GAME_TEAM = "c.kh";   //游戏组队
        /**
         * EMOJI ("c.bq") and TypeName.EMOJI_CHAT ("bq") share the same suffix, just as JOIN_ROOM
         * ("c.jr") does with TypeName.ENTER_ROOM ("jr").
         */
        public static final String EMOJI = "c.bq";   //点击表情包
        public static final String PUSH_CREATOR_RED_PACKET = "c.rp";   //点击主播广告红包
        public static final String INVITATIONFRIENDS = "c.nr";//  邀请好友
        public static final String INROOMSTATUS = "g.rwd";   //房间状态
        public static final String SHARE_ROOM = "c.sl";   //分享直播间
        public static final String CREATOR_GESTURE_PUSH = "c.gt";   //点击主播手势点位
        /**
         * REDUCEUSER ("c.dr") matches Server.SERVER_FORCE_OUT ("s.dr") after the dot, as
         * FORBID_CHAT ("c.cf") does with Server.CHAT_FORBID ("s.cf") and DEL_FORBID_CHAT ("c.dcf")
         * with Server.DEL_CHAT_FORBID ("s.dcf"); only the prefix separates each pair.
         */
        public static final String REDUCEUSER = "c.dr";   // 清除用户
        public static final String PUSH_KICK_PERSON = "c.lku"; // 踢人
        public static final String DEL_FORBID_CHAT = "c.dcf"; // 主动发送解除禁言指令
        public static final String FORBID_CHAT = "c.cf"; // 主动发送禁言指令
        public static final String CLIENT_FOLLOW = "c.fl"; // 关注


        /*-----------------------------------房间操作协议通知-----End--------------------------------------*/
        
    }


    /**
     * Every Server string starts with "s.". SERVER_FORCE_OUT ("s.dr") and FORCE_OUT ("s.d") differ
     * by one trailing character, and "s.cf" sits inside "s.dcf" and "s.ucf", so these are kept
     * apart only by whole-string comparison, not by prefix or contains tests.
     */
    public static final class Server {
        public static final String SERVER_PUB = "s.pb";         //公聊
        public static final String SERVER_FORCE_OUT = "s.dr";   //强制退出房间
        public static final String CHAT_FORBID = "s.cf";   //禁言
        public static final String DEL_CHAT_FORBID = "s.dcf";   //解禁
        public static final String SERVER_UNCHAT_FORBID = "s.ucf";   //禁言取消
        public static final String MESSAGE = "s.m";             // 消息通知
        public static final String SERVER_FORBID = "s.au";
        public static final String FORCE_OUT = "s.d";             // 被请出房间

    }

    /**
     * Some TypeName tags also carry a "c." prefix (PRIVILEGE_INFO, GUARD_STAR, COMMON_RED_PACKET,
     * TOC_RED_PACKET), so a "c." string is not always a Client command.
     */
    public static class TypeName{
        //---------------------------------- 新添加的消息类型 ---------------------------------------//
        public static final String GIFT_FREE_UPDATE  = "gfu";           /// 免费礼物恢复，用来点亮礼物按钮
        public static final String LIVE_START_REMIND = "lsr";           /// 直播开始提醒
        public static final String CHANNEL_LIST_UPDATE  = "clu";        /// 首页刷新主题列表频道
        public static final String LIVE_COUNT_DOWN = "lcd";         /// 直播页视频直播开始倒计时
        public static final String LIVE_SHOW_TIME = "lst";          /// 开播时间
        public static final String GIFT_PLAY_LAG  = "edur";         /// 礼物特效卡顿数量统计
        public static final String CHAT_CHAT_FREQ = "cht";          /// 聊天频率限制
        public static final String CHAT_LIKE_FREQ = "lk";          /// 点赞频率限制
        public static final String  RED_PACKET = "rn";                    /// 直播红包
        /**
         * The annotation only silences unused-member warnings for the constant below; it does not
         * change the value or its inlining.
         */
        @SuppressWarnings("unused")
        public static final String  ENSURE_END_LIVE = "end_live";
        @SuppressWarnings("unused")
        public static final String  PK_RANK_MATCH = "pk_rank_match";
        /**
         * LIVE_MATCH_MESSAGE is the only tag here in mixed case with a dot inside it, so a
         * comparison that ignored case or split on dots would not match it as written.
         */
        public static final String  LIVE_MATCH_MESSAGE = "blindDate.matchMsg";/// 相亲匹配消息

        public static final String START_LINK = "ls";
        public static final String USER_LEVEL_UPDATE = "ulu";
        public static final String GIFT_USER_LEVEL_UPDATE = "gulu"; // 送礼自动发一次当前用户消息
        public static final String ENTER_NEAR = "tj";

        public static final String PAY_LIVE = "paylive";

        public static final String LIVE_TITLE_MODIFY = "ba";



        public static final String SYSTEM = "sys";                         /// 系统消息
        /**
         * PUBLIC ("pub") is a prefix of PUBLIC_REWARD, PUBLIC_HIGH, PUBLIC_GC and FAVORITE
         * ("pub_collect"); these are five separate tags, and a startsWith("pub") test would match
         * all of them.
         */
        public static final String PUBLIC = "pub";                         /// 用户发布的公共消息
        public static final String PUBLIC_REWARD = "pub_reward";           /// 有用户发布了奖励消息
        public static final String PUBLIC_HIGH = "pub_high";               /// 有用户发布了高级公共消息
        public static final String PUBLIC_GC = "pub_gc";                   /// 公聊礼物消息
        public static final String PRIVILEGE_INFO = "c.privi";             /// 当前用户的VIP信息
        public static final String GUARD_STAR = "c.guard";                 /// 守护星
        public static final String USER_NUM = "usernu";                    /// 房间观众人数更新
        public static final String NEW_EXPENSIVE = "uulp";                 /// 有用户赠送了奖励礼物
        public static final String ROOM_POPULARITY_LIST = "plist";         /// 房间实时人气榜数据
        /**
         * GOLD_CHANGE ("iu") and the int TYPE_GOLD_CHANGE (14) share a name, but nothing in this
         * class maps one to the other.
         */
        public static final String GOLD_CHANGE = "iu";                     /// 用户刷新礼物蓝钻

        //---------------------------------- 房间聊天消息 ---------------------------------------//
        public static final String DIALOG = "pp";                          /// 弹窗，也就是弹出的活动
        public static final String ROOM_PUB_TIS_MSG = "color";            /// 房间红色提示头部
        public static final String LIVE_NOTICE = "ann";                   /// 房间公告消息
        public static final String LIKE = "like";                          /// 点赞消息
        public static final String BARRAGE_VIEW = "bg";                   /// 弹幕
        public static final String COMMON_ACTION_MSG = "av";             /// 通用活动消息
        public static final String ROOM_PROP = "prop";                   /// 直播房间道具消息
        public static final String ROOM_TOAST = "toast_v2";            ///  房间live页面toast
        public static final String ROOM_CFG = "cfg";                     ///  房间配置
        /**
         * LIVE_END ("end") is a prefix of ENSURE_END_LIVE ("end_live"), so the two are distinct
         * only under whole-string comparison.
         */
        public static final String LIVE_END = "end";                     ///  当前直播已经结束
        public static final String ENTER_ROOM_MSG = "user_join_tip";     ///  用户进入房间提示

        //---------------------------------- 房间公聊&礼物消息 ---------------------------------------//
        public static final String ENTER_ROOM = "jr";                     ///  用户进入房间
        public static final String EMOJI_CHAT = "bq";                     ///  表情消息
        public static final String ENTER_ROOM_EFFECT = "jre";              ///  特定用户/家族用户进入房间特效
        public static final String FIRST_GIFT = "fg";                      ///  第一次送某礼物
        public static final String BLACK_USER = "ec";                      ///  黑名单用户与发言者是同房间同直播消息
        public static final String ROOM_GIFT_WALL_TYPE  = "gt";            ///  json里面的送礼type字段
        public static final String COMMON_RED_PACKET = "c.comonb";          ///  官方红包拆开
        public static final String ROOM_CHEST = "star_box";               ///  星星宝箱已开启推送
        public static final String TOC_RED_PACKET = "c.binfo";             ///  官方红包开启推送
        public static final String CREATOR_AD_RED_PACKET = "red_packet_prepare";                    ///  主播广告红包拆开
        public static final String CREATOR_AD_RED_PACKET_NOTIFICATION = "red_packet_recv";          ///  主播广告红包收到新的红包通知
        public static final String ROOM_AD_RED_PACKET = "red_packet_reward";                        ///  给主播广告红包送金币
        public static final String ROOM_HINT_TIP = "rhint";               ///  创建房间&举报用户统一提示文案
        //----------------------广播类消息------------------------------------------------//
        public static final String FAVORITE = "pub_collect";                 ///  点击收藏，显示关注消息
        public static final String ROOM_TIPS_DIALOG = "pop";               ///  房间提示弹窗
        public static final String USER_EXP_UP = "exp_up";                 ///  某人等级提升
        public static final String FREE_STAR_GIFT = "star_gift";           ///  送给某人星星
        public static final String CHANGE_ROOM_BG = "background";          ///  更换直播房间背景
        public static final String ROOM_FREQ = "lmt";                      ///  直播房间发言和点赞频率控制器
        public static final String PLAY_TREASURE_BOX = "open_game_box";    ///  某人开启宝箱
        public static final String FOLLOW_HINT = "ff";                     ///  关注房主提示
        public static final String SHARE_TO_HOMEPAGE = "share_to_homepage";///  分享直播间至个人主页
        public static final String ROOM_GIFT_WALL_GOLD_MSG = "gd";         ///  送完礼物房间金币礼物墙
        public static final String ROOM_GIFT_WALL_GOLD_TYPE = "gold_type"; ///  送完礼物金币房间礼物赠送type
        public static final String ROOM_GIFT_WALL_STARLIGHT_MSG = "sc";    ///  送完礼物星光房间礼物墙得到星光数量
        public static final String ROOM_SHARE_GET_TICKET = "cv";           ///  邀请别人房间获取金币个数
        public static final String GIFT_WALL_DATA_REFRESH = "gpgw";        ///  礼物墙数据刷新
        public static final String GIFT_WALL_H5_BANNER = "gwh5";           ///  礼物墙H5数据刷新
        public static final String BILL_BOARD_LIVE_COUNT = "bblc";         ///  榜单直播数
        public static final String ROOM_PUBLIC_CHAT_MSG_FOOT_VIEW = "manager"; ///  房间公聊消息底部视图
        public static final String ROOM_ADS_VIDEO_OPEN_OR_CLOSE_MSG = "v_ct"; ///  房间广告视频开关消息

        /**
         * LIVE_NOTICE_YP ("ann2") differs from LIVE_NOTICE ("ann") only by the trailing digit, so
         * a prefix match on "ann" would catch both.
         */
        public static final String LIVE_NOTICE_YP = "ann2";                 // ann2 直播公告


    }

}
