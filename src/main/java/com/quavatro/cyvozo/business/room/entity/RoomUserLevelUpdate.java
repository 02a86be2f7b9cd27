/*
 * Carries a user level change in a room, with Gson binding dt, level, content and level_url to
 * JSON keys of the same names.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RoomUserLevelUpdate extends BaseModel {
    @SerializedName("dt")
    public int dt;
    @SerializedName("level")
    public int level;
    @SerializedName("content")
    public String content;
    @SerializedName("level_url")
    public String level_url;

    /**
     * Has no SerializedName, so Gson maps it by its field name, tp.
     */
    public String tp;
}
