/*
 * Builds tracking events for live rooms and hands each one to Trackers.sendTrackData. sendLiveLog
 * parses a JSON string and picks a branch by its lower-cased keyname. It turns publish-bitrate
 * data into one push event and each player-log entry into one player-log event, and it posts
 * open-info data on EventBus. Tracking a room entry stores the current time in
 * InkeLogKeyDataCenter, and the quit event reads that value back as its timestamp, so the enter
 * event is meant to be tracked before the quit. The other methods fill one event object from their
 * arguments and send it.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import android.text.TextUtils;

import com.pelvonia.amino.util.track.Trackers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.room.manager.RoomTrackManager;
import com.quavatro.cyvozo.business.audio.trackers.model.LivePublishStatusModel;
import com.quavatro.cyvozo.business.audio.trackers.model.PlayerLogModel;
import com.quavatro.cyvozo.business.audio.trackers.model.PlayerOpenInfoModel;
import com.quavatro.cyvozo.business.audio.trackers.util.InkeLogKeyDataCenter;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLinkCjrSpeed;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveStreamPush;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveViewQuit;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LiveTrackers {

    /**
     * The private constructor leaves only the static methods for callers.
     */
    private LiveTrackers() {
    }

    /**
     * 发送多种播放日志
     *
     * @param sei    json
     * @param enter  进入直播间的入口 UI层的分支
     * @param action 上报的action
     */
    public static void sendLiveLog(String sei, String enter, String action) {
        JsonParser parser = new JsonParser();
        // Gson throws here on a malformed string or on a top level that is not an object, and the
        // exception leaves this method.
        JsonObject seiObj = parser.parse(sei).getAsJsonObject();
        // Without a keyname no branch applies, so nothing is sent.
        if (seiObj == null || !seiObj.has("keyname"))
            return;
        String keyname = seiObj.get("keyname").getAsString();
        if (TextUtils.isEmpty(keyname))
            return;
        // Lower-casing makes the keyname match ignore case: "PlayerLog" and "playerlog" both reach
        // the second branch.
        keyname = keyname.toLowerCase();
        Gson gson = new Gson();

        if ("multimediasendbitrate".equals(keyname)) {
            if (seiObj.has("value")) {
                // The value field holds a second JSON document as a string, so it is parsed again
                // before being mapped to LivePublishStatusModel.
                String valueB = seiObj.get("value").getAsString();

                if (!TextUtils.isEmpty(valueB)) {
                    JsonObject valueSeiObj = parser.parse(valueB).getAsJsonObject();
                    LivePublishStatusModel livePublishStatusModel = gson.fromJson(valueSeiObj, LivePublishStatusModel.class);
                    sendLivePublishStatusLog(livePublishStatusModel);
                }
            }
        } else if ("playerlog".equals(keyname)) {
            // The array key "PlayerLog" is matched with exact case, unlike the keyname, and an
            // empty array sends nothing.
            if (seiObj.has("PlayerLog")) {
                JsonArray array = seiObj.get("PlayerLog").getAsJsonArray();
                if(array==null || array.size()<1)
                    return;

                Gson gson1 = new Gson();
                // The TypeToken keeps the element type, so Gson builds PlayerLogModel objects and
                // not generic maps.
                ArrayList<PlayerLogModel> playerLogObj = gson1.fromJson(array, new TypeToken<ArrayList<PlayerLogModel>>() {
                }.getType());
                sendPlayerLog(playerLogObj, enter, action);
            }
        } else if ("playeropeninfo".equals(keyname)) {
            // Open-info data is not sent as a tracking event. The whole parsed object is mapped
            // and posted on the default EventBus for its subscribers.
            PlayerOpenInfoModel playerOpenInfoModel = gson.fromJson(seiObj, PlayerOpenInfoModel.class);
            EventBus.getDefault().post(playerOpenInfoModel);
        }
    }

    /**
     * Copies the parsed publish status into one stream-push event, turning non-string getters into
     * strings with String.valueOf. The timestamp is the send time, not a value taken from the
     * data.
     */
    private static void sendLivePublishStatusLog(LivePublishStatusModel model) {
        TrackLiveStreamPush trackLiveStreamPush = new TrackLiveStreamPush();

        trackLiveStreamPush.live_id = String.valueOf(model.getStreamid());
        trackLiveStreamPush.timestamp = String.valueOf(System.currentTimeMillis());
        trackLiveStreamPush.bitrate = String.valueOf(model.getBitrate());
        trackLiveStreamPush.encoder = String.valueOf(model.getEncoder());
        trackLiveStreamPush.connect = String.valueOf(model.getConnect());
        trackLiveStreamPush.stream_type = model.getStream_type();
        trackLiveStreamPush.server_ip = model.getServer_ip();
        trackLiveStreamPush.domain = model.getDomain();
        trackLiveStreamPush.resolution = model.getResolution();
        trackLiveStreamPush.fps = model.getFps();
        trackLiveStreamPush.delaytime = model.getDelaytime();
        trackLiveStreamPush.capturefps = model.getCapturefps();
        trackLiveStreamPush.expos_value = String.valueOf(model.getExposure_value());
        trackLiveStreamPush.expos_point = model.getExposure_point();
        trackLiveStreamPush.custom = model.getCustom();

        // pk_fighting is always "0" for this event.
        trackLiveStreamPush.pk_fighting = "0";

        Trackers.sendTrackData(trackLiveStreamPush);
    }

    private static void sendPlayerLog(ArrayList<PlayerLogModel> players, String enter, String action) {
        // A null or empty list sends nothing. Otherwise one event goes out per entry in list
        // order.
        if(players==null || players.size()<1)
            return;


        for (int i = 0; i < players.size(); i++) {
            PlayerLogModel model = players.get(i);
            // Null entries are skipped without stopping the loop.
            if(model==null)
                continue;

            TrackLiveStreamPlayerLog trackLiveStreamPlayerLog = new TrackLiveStreamPlayerLog();
            // live_uid stays "" when RoomManager has no creator, and the same creator is used for
            // every entry.
            if(RoomManager.ins().creator != null) {
                trackLiveStreamPlayerLog.live_uid = String.valueOf(RoomManager.ins().creator.id);
            }
            trackLiveStreamPlayerLog.live_id = model.getId();
            // live_type is fixed to "0" and cip to "". enter and action come from the caller and
            // are the same for all entries of one call.
            trackLiveStreamPlayerLog.live_type = "0";
            trackLiveStreamPlayerLog.bitrate = String.valueOf(model.getBitrate());
            trackLiveStreamPlayerLog.buf_d = String.valueOf(model.getBuf_d());
            trackLiveStreamPlayerLog.buf_t = String.valueOf(model.getBuf_t());
            trackLiveStreamPlayerLog.connect = String.valueOf(model.getConn());
            trackLiveStreamPlayerLog.domain = String.valueOf(model.getDomain());
            trackLiveStreamPlayerLog.height = String.valueOf(model.getHeight());
            trackLiveStreamPlayerLog.width = String.valueOf(model.getWidth());
            trackLiveStreamPlayerLog.cip = "";
            trackLiveStreamPlayerLog.optimize = String.valueOf(model.isOptimize());
            trackLiveStreamPlayerLog.server = model.getServer();
            trackLiveStreamPlayerLog.start_time = String.valueOf(model.getStart());
            trackLiveStreamPlayerLog.end_time = String.valueOf(model.getFinish());
            trackLiveStreamPlayerLog.status = String.valueOf(model.getStatus());
            trackLiveStreamPlayerLog.pz_buff = String.valueOf(model.getPz_buff());
            trackLiveStreamPlayerLog.pz_diff = String.valueOf(model.getPz_diff());

            trackLiveStreamPlayerLog.stream_type  = model.getStream_type();
            trackLiveStreamPlayerLog.enter  = enter;
            trackLiveStreamPlayerLog.action  = action;
            trackLiveStreamPlayerLog.player_buff  = String.valueOf(model.getPlayer_buff());
            trackLiveStreamPlayerLog.custom  = model.getCustom();

            Trackers.sendTrackData(trackLiveStreamPlayerLog);
        }

    }


    /**
     * The timestamp is the key that getIntoRoomTrack stored at room entry, which pairs this quit
     * with its enter event. card_token is set only when RoomTrackManager holds a non-empty value.
     */
    public static void sendExitLiveRoom(String liveId, int live_uid, long duration, String unique, String token) {
        TrackLiveViewQuit liveViewQuit = new TrackLiveViewQuit();
        liveViewQuit.live_id = liveId;
        liveViewQuit.live_uid = String.valueOf(live_uid);
        liveViewQuit.duration_s = String.valueOf(duration);
        liveViewQuit.token = token;
        liveViewQuit.timestamp = InkeLogKeyDataCenter.getInstance().getGotoRoomKey();
        if (!TextUtils.isEmpty(RoomTrackManager.ins().enterCardToken)) {
            liveViewQuit.card_token = RoomTrackManager.ins().enterCardToken;
        }

        Trackers.sendTrackData(liveViewQuit);
    }

    /**
     * Times are sent as decimal strings, so 1000 and 1450 become "1000" and "1450". type is always
     * "ua".
     */
    public static void sendEnterRoomUseTime(String liveId, int live_uid, long startTime, long endTime) {
        TrackLinkCjrSpeed cjrSpeed = new TrackLinkCjrSpeed();
        cjrSpeed.end_time = endTime + "";
        cjrSpeed.live_id = liveId;
        cjrSpeed.live_uid = live_uid + "";
        cjrSpeed.start_time = startTime + "";
        cjrSpeed.type = "ua";

        Trackers.sendTrackData(cjrSpeed);
    }

    public static void sendUserIntoRoomLog(String liveId, int live_uid, String page, String type, String enterfrom, String submodule) {
        // An empty owner_id leaves the event's owner_id field untouched.
        sendUserIntoRoomLog(liveId,  live_uid, page, type, enterfrom, submodule, "");
    }

    public static void sendUserIntoRoomLog(String liveId, int live_uid, String page, String type, String enterfrom, String submodule, String owner_id) {
        TrackLiveView liveView = getIntoRoomTrack(liveId, live_uid, page, type, enterfrom, submodule);
        // Only a non-empty owner_id is copied, and otherwise the event keeps its own default.
        if(!TextUtils.isEmpty(owner_id)) {
            liveView.owner_id = owner_id;
        }
        Trackers.sendTrackData(liveView);
    }

    /**
     * Adds the recommendation position, time window, title and tag fields on top of the common
     * enter event. All of them are copied as given, null included, and owner_id is not set.
     */
    public static void sendUserIntoRoomLogByRecommendPos(String liveId, int live_uid, String pageId, String type, String enter_from, String submodule, String pos, String start, String end, String stime, String etime, String room_title, String tagid, String tag_name) {
        TrackLiveView liveView = getIntoRoomTrack( liveId, live_uid, pageId, type, enter_from, submodule);

        liveView.pos =  pos;
        liveView.start =   start;
        liveView.end =   end;
        liveView.stime =   stime;
        liveView.etime =  etime;
        liveView.room_title =   room_title;
        liveView.tagid =  tagid;
        liveView.tag_name =   tag_name;

        Trackers.sendTrackData(liveView);

    }



    /**
     * Builds the enter event shared by both send paths. As a side effect it stores the current
     * time as the goto-room key that sendExitLiveRoom later reads, and each call overwrites that
     * key.
     */
    private static TrackLiveView getIntoRoomTrack(String liveId, int live_uid, String page, String type, String enterfrom, String submodule) {
        IKLog.d("enter from TrackLiveView: " + page);
        int gotoType = 0;
        // A null type becomes "", because a switch on a null String would throw
        // NullPointerException.
        if (type == null) type = "";
        // The mapping runs in two steps: "friendlive" gives 2 and then "mlive". An unknown type
        // gives -1, which keeps the default "live".
        switch (type) {
            case "public":
                gotoType = 0;
                break;
            case "game":
                gotoType = 1;
                break;
            case "friendlive":
                gotoType = 2;
                break;
            case "audiolive":
                gotoType = 3;
                break;
            default:
                gotoType = -1;
                break;
        }

        String liveTypeStr = "live";
        switch (gotoType) {
            case 0: //公共模式
                liveTypeStr = "plive";
                break;
            case 1://辩论模式
                liveTypeStr = "game";
                break;
            case 2://好友模式
                liveTypeStr = "mlive";
                break;
            case 3://语音模式
                liveTypeStr = "radio";
                break;
            default:
                break;
        }

        TrackLiveView trackLiveView = new TrackLiveView();
        // The same millisecond string is used for the stored key and for this event's timestamp,
        // so the enter and quit events carry equal values.
        String nowStr = System.currentTimeMillis() + "";
        InkeLogKeyDataCenter.getInstance().setGotoRoomKey(nowStr);
        trackLiveView.live_id = liveId;
        trackLiveView.live_uid = live_uid + "";
        // page goes to enter, enterfrom to action, and submodule to show_id.
        trackLiveView.enter = page;
        trackLiveView.live_type = liveTypeStr + "";
        trackLiveView.timestamp = nowStr;
        trackLiveView.action = enterfrom;
        trackLiveView.show_id = submodule;
        return trackLiveView;
    }


    /**
     * 统一filter收藏的埋点
     *
     * @param isCollect 收藏OR取消
     * @param from      来源
     * @param live_id   直播间ID
     */
    public static void sendFavoriteTrack(boolean isCollect, FavoriteEvent.From from, String live_id) {
        // state is "1" for collect and "2" for cancel. enter reads from.value, so a null from
        // throws NullPointerException.
        TrackLiveCollectionClick trackLiveCollectionClick = new TrackLiveCollectionClick();
        trackLiveCollectionClick.enter = from.value;
        trackLiveCollectionClick.state = isCollect ? "1" : "2";
        trackLiveCollectionClick.live_id = live_id;
        Trackers.sendTrackData(trackLiveCollectionClick);
    }


}
