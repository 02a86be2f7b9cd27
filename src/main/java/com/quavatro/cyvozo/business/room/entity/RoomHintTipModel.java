/*
 * Carries display settings for a room hint tip, with each field bound by Gson to the JSON key
 * named in its SerializedName. For example, the background colour is read from the key spelled
 * exactly backgroud_color.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RoomHintTipModel extends BaseModel {
    @SerializedName("backgroud_color")
    public String backgroud_color;
    @SerializedName("pos")
    public String pos;
    @SerializedName("c")
    public String c;
    @SerializedName("show_time")
    public int show_time;
    @SerializedName("word_color")
    public String word_color;
}
