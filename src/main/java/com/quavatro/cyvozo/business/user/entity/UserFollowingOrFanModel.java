/*
 * Serializable entry linking a UserModel to a relation string, plus a selection flag and live
 * fields. The constants list the relation values.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

public class UserFollowingOrFanModel implements Serializable {
    public static final String MUTUAL = "mutual";
    public static final String FOLLOWING = "following";
    public static final String BEFOLLOW = "befollow";
    public static final String SELF = "self";
    public static final String NULL = "null";
    public UserModel user;
    public String relation; //关系
    public boolean isSelected = false;
    public String live_type;
    public String living_id = "";

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their users have the same id, and hashCode returns that id,
        // so a set keeps one entry per user.
        if (((UserFollowingOrFanModel) o).user.id == this.user.id) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.user.id;
    }
}
