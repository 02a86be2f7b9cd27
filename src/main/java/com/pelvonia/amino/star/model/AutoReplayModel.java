/*
 * Holds one text message that Gson reads from the JSON key follow_msg.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class AutoReplayModel implements ProguardKeep {

    @SerializedName("follow_msg")
    public String followMsg;
}
