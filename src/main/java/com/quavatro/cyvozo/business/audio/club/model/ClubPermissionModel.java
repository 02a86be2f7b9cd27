/*
 * Holds one member's role in a club room, keyed by to_uid, with predicates over the numeric role
 * code; the default of -1 matches none of them.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class ClubPermissionModel implements ProguardKeep {
    /**
     * 直播间角色，0表示房主，0、1、2为管理员，3为离线主持，11为超级管理员
     */
    public int role = -1;
    public int to_uid;
    public int[] permit;

    public boolean isCreator() {
        return role == 0;
    }

    /**
     * Role 0 is counted here as well, so a creator passes both isCreator and isManager.
     */
    public boolean isManager() {
        return role == 0 || role == 1 || role == 2;
    }

    public boolean isOfflineHost() {
        return role == 3;
    }

    public boolean isSuperManager() {
        return role == 11;
    }

    @Override
    public String toString() {
        return "role " + role + " ;touid = " + to_uid;
    }
}
