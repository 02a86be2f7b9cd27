/*
 * Builds live-room tracking events from plain arguments or from JSON stats strings and hands each
 * event to Trackers. Each live-view event written by buildLiveView stores its millisecond
 * timestamp in SessionHolder. trackLiveViewQuit later reads that value back, tying a quit event to
 * the most recent view. handleStatsJson routes by lowercased "keyname" to trackStreamPush,
 * trackPlayerLogs, or an EventBus post. trackPlayerLogs reads the current room creator from
 * RoomManager.
 */
package app.tracking;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.business.audio.trackers.model.LivePublishStatusModel;
import com.quavatro.cyvozo.business.audio.trackers.model.PlayerLogModel;
import com.quavatro.cyvozo.business.audio.trackers.model.PlayerOpenInfoModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLinkCjrSpeed;
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveCollectionClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveStreamPlayerLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveStreamPush;
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveView;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveViewQuit;
import com.quavatro.cyvozo.tracker.Trackers;

import app.business.room.card.token.CardTokenHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 直播间追踪工具
 */
public class LiveTracker {

    public static void trackLinkSpeed(String live_id, int uid, long startTime, long endTime) {
        TrackLinkCjrSpeed linkSpeed = new TrackLinkCjrSpeed();
        linkSpeed.end_time = String.valueOf(endTime);
        linkSpeed.live_id = live_id;
        linkSpeed.live_uid = String.valueOf(uid);
        linkSpeed.start_time = String.valueOf(startTime);
        // The type is the fixed value "ua" for every link speed event.
        linkSpeed.type = "ua";
        Trackers.getInstance().sendTrackData(linkSpeed);
    }

    public static void trackLiveViewQuit(String liveId, int liveUid, long durationMs, String timestample, String token) {
        TrackLiveViewQuit viewTester = new TrackLiveViewQuit();
        viewTester.live_id = liveId;
        viewTester.live_uid = String.valueOf(liveUid);
        viewTester.duration_s = String.valueOf(durationMs);
        viewTester.token = token;
        // Uses the session id most recently set by buildLiveView, not the timestample argument. If
        // no view was built in this process, the id is the holder's initial "".
        viewTester.timestamp = SessionHolder.getInstance().getSessionId();
        // card_token is set only when the holder has a non-empty token; otherwise the event keeps
        // its default value.
        if (!TextUtils.isEmpty(CardTokenHolder.getInstance().token)) {
            viewTester.card_token = CardTokenHolder.getInstance().token;
        }
        Trackers.getInstance().sendTrackData(viewTester);
    }

    /**
     * 采集 live 收藏点击事件
     */
    public static void trackCollectionClick(boolean state, FavoriteEvent.From from, String live_id) {
        TrackLiveCollectionClick click = new TrackLiveCollectionClick();
        click.enter = from.value;
        // true becomes "1" and false becomes "2".
        click.state = state ? "1" : "2";
        click.live_id = live_id;
        Trackers.getInstance().sendTrackData(click);
    }

    /**
     * Maps the room type to a tracking type and fills the common view fields, returning the event
     * unsent. For example, "audiolive" maps to "radio", and an unknown value such as "xyz" maps to
     * "live". Calling it also replaces the SessionHolder session id with the current time, even if
     * the result is never sent.
     */
    public static TrackLiveView buildLiveView(String liveId, int liveUid, String enter, String liveType, String action, String showId) {
        IKLog.d("enter from TrackLiveView: " + enter);
        String type = "";
        // A switch on a null String throws NullPointerException, so null is first replaced with ""
        // and then falls through to the default "live".
        if (liveType == null) {
            liveType = type;
        }

        switch (liveType) {
            case "friendlive":
                type = "mlive";
                break;
            case "game":
                type = "game";
                break;
            case "public":
                type = "plive";
                break;
            case "audiolive":
                type = "radio";
                break;
            default:
                type = "live";
        }

        TrackLiveView liveView = new TrackLiveView();
        long currentTimeMillis = System.currentTimeMillis();
        String timeStr = "" + currentTimeMillis;
        SessionHolder.getInstance().setSessionId(timeStr);
        liveView.live_id = liveId;
        String live_uid = "" + liveUid;
        liveView.live_uid = live_uid;
        liveView.enter = enter;
        liveView.live_type = "" + type;
        liveView.timestamp = timeStr;
        liveView.action = action;
        liveView.show_id = showId;
        return liveView;
    }

    /**
     * 采集 live view 事件
     */
    public static void trackLiveView(String live_id, int uid, String enter, String type, String action, String show_id) {
        // Passes "" as the owner, so owner_id is left unset.
        trackLiveViewWithOwner(live_id, uid, enter, type, action, show_id, "");
    }


    /**
     * @param createUid 直播间房主的 uid
     */
    public static void trackLiveViewWithOwner(String live_id, int uid, String enter, String type, String action, String show_id, String createUid) {
        TrackLiveView view = buildLiveView(live_id, uid, enter, type, action, show_id);
        // owner_id is filled only for a non-empty owner uid.
        if (!TextUtils.isEmpty(createUid)) {
            view.owner_id = createUid;
        }
        Trackers.getInstance().sendTrackData(view);
    }

    public static void trackLiveViewDetail(String live_id,
                                           int uid,
                                           String enter,
                                           String type,
                                           String action,
                                           String show_id,
                                           String pos,
                                           String start,
                                           String end,
                                           String stime,
                                           String etime,
                                           String room_title,
                                           String tagid,
                                           String tag_name) {
        // Shares buildLiveView, so this also updates the session id. It adds the position and
        // time-range fields but sets no owner_id.
        TrackLiveView view = buildLiveView(live_id, uid, enter, type, action, show_id);
        view.pos = pos;
        view.start = start;
        view.end = end;
        view.stime = stime;
        view.etime = etime;
        view.room_title = room_title;
        view.tagid = tagid;
        view.tag_name = tag_name;
        Trackers.getInstance().sendTrackData(view);
    }

    public static void handleStatsJson(final String keyvalue, final String enter, final String action) {
        JsonParser jsonParser = new JsonParser();
        // Malformed JSON or a non-object top level throws from parse or getAsJsonObject, and the
        // exception reaches the caller.
        JsonObject jsonObject = jsonParser.parse(keyvalue).getAsJsonObject();

        if (jsonObject == null) {
            return;
        }

        if (!jsonObject.has("keyname")) {
            return;
        }

        String keyname = jsonObject.get("keyname").getAsString();

        if (TextUtils.isEmpty(keyname)) {
            return;
        }

        // ROOT-locale lowercasing lets "PlayerLog" and "playerlog" match alike, whatever the
        // device language.
        keyname = keyname.toLowerCase(java.util.Locale.ROOT);

        Gson gson = new Gson();

        // Here "value" holds a JSON string that is parsed a second time before it is mapped to
        // LivePublishStatusModel.
        if ("multimediasendbitrate".equals(keyname)) {
            if (jsonObject.has("value")) {
                String value = jsonObject.get("value").getAsString();
                if (!TextUtils.isEmpty(value)) {
                    JsonObject valueJsonObj = jsonParser.parse(value).getAsJsonObject();
                    LivePublishStatusModel publishModel = gson.fromJson(valueJsonObj, LivePublishStatusModel.class);
                    trackStreamPush(publishModel);
                }
            }
        } else if ("playerlog".equals(keyname)) {
            // Unlike keyname, this array key is matched case-sensitively. A missing or empty array
            // sends nothing.
            if (jsonObject.has("PlayerLog")) {
                JsonArray playerLogs = jsonObject.get("PlayerLog").getAsJsonArray();
                if (playerLogs == null || playerLogs.size() < 1) {
                    return;
                }
                // The anonymous TypeToken keeps the element type, so Gson builds PlayerLogModel
                // objects rather than generic maps.
                ArrayList<PlayerLogModel> logs = new com.google.gson.Gson().fromJson(playerLogs, new TypeToken<ArrayList<PlayerLogModel>>() {
                }.getType());
                trackPlayerLogs(logs, enter, action);
            }
        } else if ("playeropeninfo".equals(keyname)) {
            // The whole object is mapped and posted to the default EventBus for subscribers; other
            // keynames are ignored without error.
            PlayerOpenInfoModel model = gson.fromJson(jsonObject, PlayerOpenInfoModel.class);
            de.greenrobot.event.EventBus.getDefault().post(model);
        }
    }

    public static void trackStreamPush(LivePublishStatusModel model) {
        TrackLiveStreamPush push = new TrackLiveStreamPush();
        push.live_id = String.valueOf(model.getStreamid());
        // The timestamp is the local wall clock at the moment of tracking, not a value from the
        // model.
        push.timestamp = String.valueOf(System.currentTimeMillis());
        push.bitrate = String.valueOf(model.getBitrate());
        push.encoder = String.valueOf(model.getEncoder());
        push.connect = String.valueOf(model.getConnect());
        push.stream_type = model.getStream_type();
        push.server_ip = model.getServer_ip();
        push.domain = model.getDomain();
        push.resolution = model.getResolution();
        push.fps = model.getFps();
        push.delaytime = model.getDelaytime();
        push.capturefps = model.getCapturefps();
        push.expos_value = String.valueOf(model.getExposure_value());
        push.expos_point = model.getExposure_point();
        push.custom = model.getCustom();
        // pk_fighting is always sent as "0".
        push.pk_fighting = "0";

        Trackers.getInstance().sendTrackData(push);
    }


    public static void trackPlayerLogs(ArrayList<PlayerLogModel> logs, String enter, String action) {
        // Null or empty lists return early, null entries are skipped, and every remaining entry is
        // sent as its own event.
        if (logs == null || logs.size() < 1) {
            return;
        }

        for (int i = 0; i < logs.size(); i++) {
            PlayerLogModel model = logs.get(i);
            if (model == null) {
                continue;
            }
            TrackLiveStreamPlayerLog trackLog = new TrackLiveStreamPlayerLog();
            // live_uid comes from the room creator current at send time and stays unset when there
            // is no creator.
            if (RoomManager.ins().creator != null) {
                trackLog.live_uid = String.valueOf(RoomManager.ins().creator.id);
            }

            trackLog.live_id = model.getId();
            // live_type is fixed at "0" and cip is sent blank.
            trackLog.live_type = "0";
            trackLog.bitrate = String.valueOf(model.getBitrate());
            trackLog.buf_d = String.valueOf(model.getBuf_d());
            trackLog.buf_t = String.valueOf(model.getBuf_t());
            trackLog.connect = String.valueOf(model.getConn());
            trackLog.domain = String.valueOf(model.getDomain());
            trackLog.height = String.valueOf(model.getHeight());
            trackLog.width = String.valueOf(model.getWidth());
            trackLog.cip = "";
            trackLog.optimize = String.valueOf(model.isOptimize());
            trackLog.server = model.getServer();
            trackLog.start_time = String.valueOf(model.getStart());
            trackLog.end_time = String.valueOf(model.getFinish());
            trackLog.status = String.valueOf(model.getStatus());
            trackLog.pz_buff = String.valueOf(model.getPz_buff());
            trackLog.pz_diff = String.valueOf(model.getPz_diff());
            trackLog.stream_type = model.getStream_type();
            trackLog.enter = enter;
            trackLog.action = action;
            trackLog.player_buff = String.valueOf(model.getPlayer_buff());
            trackLog.custom = model.getCustom();
            Trackers.getInstance().sendTrackData(trackLog);
        }
    }
}
