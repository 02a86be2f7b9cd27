package com.quavatro.cyvozo.mechanism.log;

import com.pelvonia.amino.star.UserFollowManager;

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
}
