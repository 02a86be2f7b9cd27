/*
 * Holds one room entry read from JSON by Gson: the four annotated fields take snake_case keys, and
 * the unannotated fields take keys equal to their own names.
 */
package com.quavatro.cyvozo.business.cp.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpRoomInfo implements ProguardKeep, Serializable {
    @SerializedName(value = "live_id")
    public String liveId;
    @SerializedName(value = "room_name")
    public String roomName;
    @SerializedName(value = "head_frame_url")
    public String headFrameUrl;
    @SerializedName(value = "dy_head_frame_url")
    public String dyHeadFrameUrl;
    public String portrait;
    public String nick;
    public int gender;
    public int uid;
    public int num;
}
