/*
 * Gson-mapped payload for the friend-making play mode. modelType says which kind of update
 * arrived, and stage tracks the current phase. The three lists carry steps, slot selections and
 * match pairs, read from the JSON keys "steps", "slots" and "match".
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;

public class FriendModeModel implements ProguardKeep {
    /**
     * Values for modelType; which fields a message fills in depends on which of these it carries.
     */
    public final static int TYPE_INCREMENT = 0x01;
    public final static int TYPE_STAGE = 0x02;
    public final static int TYPE_SELECT_STATUS = 0x03;
    public final static int TYPE_PLAY_MATCH_ANIM = 0x04;
    public final static int TYPE_ANNOUNCE_RESULT = 0x05;
    public final static int TYPE_CONFESSION_RESULT = 0x06;
    /**
     * Values for stage; 0 covers both the end and the start of a round.
     */
    public final static int STAGE_END_START = 0x00;
    public final static int STAGE_MEET = 0x01;
    public final static int STAGE_HEART = 0x02;
    public final static int STAGE_ANNOUNCE = 0x03;
    public final static int STAGE_CONFESSION = 0x04;

    public int modelType;//返回的数据类型

    public int mode;
    public int stage;//当前阶段
    @SerializedName("steps")
    public ArrayList<FriendStepsModel> stepModels;
    public String toast;
    @SerializedName("slots")
    public ArrayList<FriendSelectModel> selectModels;
    public int played;//是否播放动效
    @SerializedName("match")
    public ArrayList<FriendMatchModel> matchModels;
    public int code;
    public String msg;
}
