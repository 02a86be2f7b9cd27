package com.quavatro.cyvozo.business.cp.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import f.g.b.t.c_2;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be serializable; every current field is a String
 * or an int.
 */
public class CpRoomInfo implements ProguardKeep, Serializable {
    @c_2(value = "live_id")
    public String liveId;
    @c_2(value = "room_name")
    public String roomName;
    @c_2(value = "head_frame_url")
    public String headFrameUrl;
    @c_2(value = "dy_head_frame_url")
    public String dyHeadFrameUrl;
    public String portrait;
    public String nick;
    public int gender;
    public int uid;
    public int num;
}
