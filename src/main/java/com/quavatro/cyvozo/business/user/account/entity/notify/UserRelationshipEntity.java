/*
 * Paged list of users mapped from JSON: total and start describe the page, and each entry pairs a
 * user profile with a relation string, a stat value, a pattern value and optional live-room info.
 */
package com.quavatro.cyvozo.business.user.account.entity.notify;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserRelationshipEntity extends BaseModel implements ProguardKeep {

    public int total;
    public int start;
    public ArrayList<User> users;

    public static class User implements ProguardKeep {
        public Property user;
        public String relation;
        public int stat;
        public int pattern_value;
        @SerializedName("live_info")
        public LiveModel liveInfo;
    }

    /**
     * Adds nothing to UserModel; it only gives the user field its own nested type.
     */
    public static class Property extends UserModel implements ProguardKeep {

    }
}
