package com.quavatro.cyvozo.mechanism.log;

import com.pelvonia.amino.star.UserFollowManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecCardDislikeShow;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Older tracking entry points kept for their callers; the follow action is reported through
 * UserFollowManager's follow_user_action tracking.
 */
public class LegacyTrackers {

    public static void sendFollowAction(int targetUid, String scr, String action,
                                        String objId, String objType, String role, String pos) {
        UserFollowManager.getInstance().trackFollowAction(targetUid, scr, action, objId, objType, role, pos);
    }

    public static void sendFollowAction(int targetUid, String scr, String action,
                                        String objId, String objType, String role, String pos, String type) {
        UserFollowManager.getInstance().trackFollowAction(targetUid, scr, action, objId, objType, role, pos, type);
    }

    /**
     * A long press on a recommendation card, which shows its dislike layer.
     */
    public static void sendRecCardPressLog(String tabKey, String pos) {
        TrackRecCardDislikeShow track = new TrackRecCardDislikeShow();
        track.tab_key = tabKey;
        track.pos = pos;
        Trackers.getInstance().sendTrackData(track);
    }
}
