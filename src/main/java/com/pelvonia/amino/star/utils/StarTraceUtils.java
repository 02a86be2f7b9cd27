/*
 * Static helpers that build and send analytics events. Push receive and click reports go through
 * Trackers, with the current user's uid turned into a string. Follow and watch-time events send
 * the same key and value both to TrackerUtility, using an Object map, and to MobclickAgent, using
 * a String map. Feed exposure maps a page type to a tab name, and the two channel converters turn
 * push codes or NotifyPushChannel values into the upper-case channel names defined here, giving an
 * empty string for anything else.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Model.TrackDataFeedExposure;
import com.pelvonia.amino.util.track.Model.TrackDataPushClicked;
import com.pelvonia.amino.util.track.Model.TrackDataPushReceived;
import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class StarTraceUtils {

    /**
     * Used as the event id in trackLiveTime, while LIVE_TIME is the key inside that event's map.
     */
    public static final String LIVE_ROOM_TIME = "LiveRoomTime";//房间停留时间

    /**
     * 收到推送，当前不上报
     */
    public static void trackRemotePushReceived(String pushId ,String channel) {
    }

    /**
     *  1. 收到通知
     *  传入参数
     *  用户uid
     * 渠道（返回第三方原始渠道值）
     * 内部id
     * 外部id
     * 推送类型（聊天信息/系统信息），
     * 推送标题
     * 推送返回的针对同一用户的未读数量
     */
    public static void trackRemotePushReceived(String pushId , String channel, String pushType ,String pushTitle ,int unReadCount) {
        // The constructor takes the channel before pushId, the reverse of this method's parameter
        // order.
        Trackers.sendTrackData(new TrackDataPushReceived(String.valueOf( UserManager.ins().getUid()), channel, pushId ,pushType, pushTitle ,unReadCount));
    }

    /**
     * 点击推送
     */
    public static void trackRemotePushClicked(String pushId,String channel) {
        //埋点：用户点击推送通知后上报
        Trackers.sendTrackData(new TrackDataPushClicked(String.valueOf(UserManager.ins().getUid()), channel, pushId));
    }

    /**
     *  1. 点击推送——以通知形式被点击打开（点推送）
     *  传入参数
     *  用户uid
     * 渠道
     * 内部id
     * 外部id
     * 推送类型（聊天信息/系统信息），
     * 推送标题
     * 推送返回的针对同一用户的未读数量
     */
    public static void trackRemotePushClicked(String pushId, String channel, String pushType, String pushTitle ,int unReadCount) {
        // Takes arguments in the same order as the received event, with the channel ahead of
        // pushId.
        Trackers.sendTrackData(new TrackDataPushClicked(String.valueOf(UserManager.ins().getUid()), channel, pushId ,pushType, pushTitle ,unReadCount));
    }

    /**
     * 关注当前主播
     *
     * @param context
     * @param source  关注来源，见 LIVE_FOCUS_* 常量
     */
    public static void trackLiveFocus(Context context, String source) {
        // These locals carry the same names and values as the static constants declared below, and
        // they hide them inside this method.
        String LIVE_FOCUS = "FollowActionLiver";//直播 关注主播
        String LIVE_FOCUS_SOURCE = "FollowSource";
        //友盟
        HashMap<String, Object> map;
        // Two maps are needed because TrackerUtility takes Object values and MobclickAgent takes
        // String values.
        HashMap<String, String> sUmengMap = new HashMap<>();
        map = new HashMap<>();
        map.put(LIVE_FOCUS_SOURCE, source);
        sUmengMap.put(LIVE_FOCUS_SOURCE, source);
        TrackerUtility.trackerEvent(LIVE_FOCUS, map);
        MobclickAgent.onEvent(context, LIVE_FOCUS, sUmengMap);
    }
    public static final String LIVE_FOCUS = "FollowActionLiver";//直播 关注主播
    public static final String LIVE_FOCUS_SOURCE = "FollowSource";
    public static final String LIVE_FOCUS_HOST = "1";//主播卡
    public static final String LIVE_FOCUS_USER = "2";//主播主页
    public static final String LIVE_FOCUS_TOP = "3";//直播头部
    public static final String LIVE_FOCUS_END = "4";// 直播结束框
    public static final String LIVE_FOCUS_POP_GUIDE = "5";
    /**
     * Flags that tell server pushes (1) apart from MobclickAgent-side pushes (0).
     */
    public static final int IS_INKE_PUSH = 1;//1=inke服务器，0=友盟
    public static final int IS_NOT_INKE_PUSH = 0;//1=inke服务器，0=友盟

    // Ingke统一上报的channel标识
    public static final String PUSH_CHANNEL_GETUI = "GETUI";
    public static final String PUSH_CHANNEL_INKE = "INKE";
    public static final String PUSH_CHANNEL_INKE_SYNC = "INKE_SYNC";
    public static final String PUSH_CHANNEL_XIAOMI = "XIAOMI";
    public static final String PUSH_CHANNEL_JIGUANG = "JIGUANG";
    public static final String PUSH_CHANNEL_VIVO = "VIVO";
    public static final String PUSH_CHANNEL_OPPO = "OPPO";
    public static final String PUSH_CHANNEL_HUAWEI = "HUAWEI";

    /**
     * Maps only the codes "2", "3", "4", "5", "6" and "8"; any other code returns an empty string.
     * The channel must be non-null because equals is called on it.
     */
    public static final String convertPassThroughChannel(String channel) {
        if (channel.equals("2")) {
            return PUSH_CHANNEL_GETUI;

        } else if (channel.equals("3")) {
            return PUSH_CHANNEL_INKE;

        } else if (channel.equals("4")) {
            return PUSH_CHANNEL_INKE_SYNC;

        } else if (channel.equals("5")) {
            return PUSH_CHANNEL_XIAOMI;

        } else if (channel.equals("6")) {
            return PUSH_CHANNEL_JIGUANG;

        } else if (channel.equals("8")) {
            return PUSH_CHANNEL_HUAWEI;
        }
        return "";
    }

    /**
     * A null notifyChannel throws NullPointerException in the switch, and channels without a case
     * return an empty string.
     */
    public static final String convertNotifyPushChannel(NotifyPushCenter.NotifyPushChannel notifyChannel) {

        switch (notifyChannel) {

            case HwPush:
                return PUSH_CHANNEL_HUAWEI;

            case MiPush:
                return PUSH_CHANNEL_XIAOMI;

            case JPush:
                return PUSH_CHANNEL_JIGUANG;
            case VPush:
                return PUSH_CHANNEL_VIVO;
            case OPush:
                return PUSH_CHANNEL_OPPO;
            default:
                return "";
        }

    }

    /**
     * 上报动态曝光
     */
    public static void trackFeedExposure(int type, int position, StarThreadsDetailModel item) {
        // A null item sends nothing.
        if (item == null) {
            return;
        }
        // Each type from 0 to 6 picks a page name; any other type still reports, with an empty tab
        // key.
        String pageName = "";
        switch(type)
        {
            case 3:
                pageName = "StarFeedPage";
                break;
            case 2:
                pageName = "SquareFollowPage";
                break;
            case 1:
                pageName = "PersonalMainPage";
                break;
            case 4:
                pageName = "StarSelectionPage";
                break;
            case 0:
                pageName = "SquareFeedPage";
                break;
            case 5:
                pageName = "FavoritePage";
                break;
            case 6:
                pageName = "SearchStarPage";
                break;
        }

        // Every id is sent as a string, and pos is the caller's position as given.
        TrackDataFeedExposure model = new TrackDataFeedExposure();
        model.setTab_key(pageName);
        model.thread_id = String.valueOf(item.threadId);
        model.thread_uid = String.valueOf(item.uid);
        model.pos = String.valueOf(position);
        model.thread_type = String.valueOf(item.type);
        model.token = item.recommendToken;
        Trackers.sendTrackData(model);
    }

    public static final String LIVE_TIME = "WatchTime";//直播 观看时间

    public static void trackLiveTime(Context context, long duration) {
        // Converts milliseconds to whole seconds by truncation, so 90500 becomes "90".
        String seconds = String.valueOf(duration / 1000L);
        HashMap<String, Object> map = new HashMap<>();
        map.put(LIVE_TIME, seconds);
        HashMap<String, String> sUmengMap = new HashMap<>();
        sUmengMap.put(LIVE_TIME, seconds);
        // The same seconds string goes to both trackers, under event LIVE_ROOM_TIME and key
        // LIVE_TIME.
        TrackerUtility.trackerEvent(LIVE_ROOM_TIME, map);
        MobclickAgent.onEvent(context, LIVE_ROOM_TIME, sUmengMap);
    }

}
