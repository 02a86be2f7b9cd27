/*
 * Sends share analytics events: a click event, an action event when a share starts, and a result
 * event when the platform reports back. sendShareActionTrack stores its timestamp in the static
 * sStartShareTimeStamp, and sendShareResultTrack copies that value, which pairs a result with the
 * most recent action. The action must be sent first, because before any action the field is null.
 * The constants are the enter, platform, live type and role values these events carry, and
 * getRoleKind picks the role.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;

public class AudioShareTrackUtil {
    /**
     * The value is shared by all shares in the process, and each action overwrites it, so
     * overlapping shares report the latest start time.
     */
    public static String sStartShareTimeStamp;
    public static final String COMMON_SHARE_KIND = "0";
    public static final String ENTER_PUB = "pub";
    public static final String ENTER_PUB_CHAT = "chat";
    public static final String ENTER_ROOM_MORE = "room_more";
    public static final String ENTER_ROOM_MSG_SHARE_TIPS = "room_msg_share_tips";
    public static final String ENTER_ROOM_MSG_SHARE_HALL_TIPS = "room_msg_share_hall_tips";
    public static final String NOTICE_FANS_SHARE_PLATFORM = "fans";
    public static final String HALL_SHARE_PLATFORM = "home";
    public static final String WEIXIN_SHARE_PLATFORM = "weixin";
    public static final String WEIXIN_ZONE_SHARE_PLATFORM = "weixin_zone";
    public static final String QQ_SHARE_PLATFORM = "qq";
    public static final String QQ_ZONE_SHARE_PLATFORM = "qq_zone";
    public static final String WEIBO_SHARE_PLATFORM = "weibo";
    public static final String AUDIO_LIVE_TYPE_TRACK = "radio";
    public static final String AUDIO_RECORD_TYPE_TRACK = "radio_record";
    public static final String AUDIO_ROLE_ANCHOR_USER = "liver";
    public static final String AUDIO_ROLE_MANAGER_USER = "manager";
    public static final String AUDIO_ROLE_VIEWER_USER = "user";

    public static void sendShareClickTrack(String obj_id, String enter) {
        TrackShareClick track = new TrackShareClick();
        track.obj_id = obj_id;
        track.enter = enter;
        Trackers.sendTrackData(track);
    }

    public static void sendShareActionTrack(String type, String stage, String obj_id, String obj_uid, String role, String platform, String method) {
        TrackShareAction track = new TrackShareAction();
        track.type = type;
        track.stage = stage;
        track.obj_id = obj_id;
        track.obj_uid = obj_uid;
        track.role = role;
        track.platform = platform;
        track.method = method;
        // Milliseconds since the epoch, as a decimal string.
        track.timestamp = String.valueOf(System.currentTimeMillis());
        sStartShareTimeStamp = track.timestamp;
        Trackers.sendTrackData(track);
    }

    public static void sendShareResultTrack(String status, String errmsg, String obj_id, String obj_uid, String platform) {
        TrackShareResult track = new TrackShareResult();
        track.status = status;
        track.errmsg = errmsg;
        track.obj_id = obj_id;
        track.obj_uid = obj_uid;
        track.platform = platform;
        track.timestamp = sStartShareTimeStamp;
        Trackers.sendTrackData(track);
    }

    /**
     * Returns "liver" only when liveModel and its creator exist and the creator id equals the
     * logged-in uid. In every other case, isAdmin picks "manager" or "user". Example: a null
     * liveModel with isAdmin true gives "manager", even for the room owner.
     */
    public static String getRoleKind(LiveModel liveModel, boolean isAdmin) {
        if (liveModel == null || liveModel.creator == null || liveModel.creator.id != UserManager.ins().getUid()) {
            return isAdmin ? AUDIO_ROLE_MANAGER_USER : AUDIO_ROLE_VIEWER_USER;
        } else {
            return AUDIO_ROLE_ANCHOR_USER;
        }
    }
}
