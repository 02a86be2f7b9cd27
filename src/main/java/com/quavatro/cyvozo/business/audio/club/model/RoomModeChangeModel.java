/*
 * Gson-mapped notice of a room play-mode switch, with the mode read from the JSON key "playmode"
 * and the new stage, interval and step list.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;

public class RoomModeChangeModel implements ProguardKeep {
    @SerializedName("playmode")
    public int mode;
    public int stage;
    public int interval;
    @SerializedName("steps")
    public ArrayList<FriendStepsModel> stepModels;
}
