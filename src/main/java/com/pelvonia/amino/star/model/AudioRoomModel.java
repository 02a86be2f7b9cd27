/*
 * Gson maps the JSON keys id, name and online_users onto the live_* fields, so the JSON names
 * differ from the Java names; it is Serializable for Java serialization.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioRoomModel implements ProguardKeep, Serializable {
    @SerializedName("id")
    public String live_id;
    @SerializedName("name")
    public String live_name;
    @SerializedName("online_users")
    public int live_attendance;
}
