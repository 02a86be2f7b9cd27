/*
 * Builds share tracking events (action, click and result) and sends them through Trackers.
 * trackShareAction stores its timestamp in lastTimestamp, and trackShareResult reuses it, so a
 * result is tied to the latest action and the order of calls matters. getShareRole derives the
 * role value that callers pass to trackShareAction.
 */
package app.share.handler;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;
import com.quavatro.cyvozo.tracker.Trackers;

import app.login.UserSessionManager;

/**
 * 分享埋点上报
 */
public class ShareTracker {
    // 最近一次分享动作的时间戳，随分享结果一起上报
    public static String lastTimestamp;

    /**
     * Gives "liver" when the live creator's id equals the logged-in uid; otherwise "manager" if
     * isAdmin, else "user". A null live or creator skips the creator check.
     */
    public static String getShareRole(LiveModel live, boolean isAdmin) {
        String role = null;
        if (live != null && live.creator != null) {
            UserModel creator = live.creator;
            if (creator != null && (creator.id == UserSessionManager.getInstance().getUid())) {
                role = "liver";
            }
        }
        if (role == null) {
            if (isAdmin) {
                role = "manager";
            } else {
                role = "user";
            }
        }
        return role;
    }

    public static void trackShareAction(String type, String stage, String objId, String objUid, String role,
                                        String platform, String enter) {

        TrackShareAction trackShareAction = new TrackShareAction();
        trackShareAction.type = type;
        trackShareAction.stage = stage;
        trackShareAction.obj_id = objId;
        trackShareAction.obj_uid = objUid;
        trackShareAction.role = role;
        trackShareAction.platform = platform;
        // Here enter is written to the method field, while trackShareClick writes it to enter.
        trackShareAction.method = enter;
        trackShareAction.timestamp = String.valueOf(System.currentTimeMillis());

        // Overwritten by every action on any channel.
        lastTimestamp = trackShareAction.timestamp;

        Trackers.getInstance().sendTrackData(trackShareAction);
    }

    public static void trackShareClick(String objId, String enter) {

        TrackShareClick trackShareClick = new TrackShareClick();
        trackShareClick.obj_id = objId;
        trackShareClick.enter = enter;

        Trackers.getInstance().sendTrackData(trackShareClick);
    }

    public static void trackShareResult(String status, String errmsg, String objId, String objUid, String platform) {

        TrackShareResult trackShareResult = new TrackShareResult();
        trackShareResult.status = status;
        trackShareResult.errmsg = errmsg;
        trackShareResult.obj_id = objId;
        trackShareResult.obj_uid = objUid;
        trackShareResult.platform = platform;
        // Null if no action has been tracked yet; it belongs to an earlier share if a newer action
        // was tracked before this result arrived.
        trackShareResult.timestamp = lastTimestamp;

        Trackers.getInstance().sendTrackData(trackShareResult);
    }
}
