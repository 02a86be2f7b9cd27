/*
 * Gson data classes for a bare member list, whose outer model, unlike its neighbours, does not
 * extend BaseModel and holds only the list.
 */
package com.pelvonia.amino.star.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A list of star members; ListBean is one member (avatar, role 2 = star master, online state).
 */
public class StarMembersListModel implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable like its outer class, so both can travel through Java serialization, and online
     * and avatarBgColor are public while the rest are read through getters.
     */
    public static class ListBean implements Serializable {

        private int uid;
        private String avatar;
        private int role;
        public boolean online;
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRole() {
            return role;
        }
    }
}
