/*
 * Gson-mapped envelope holding a list of PublicMessage objects under the key "ms", alongside ids
 * and routing values; the list starts empty on construction.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageEntity {
    @SerializedName("dest")
    public int dest;
    @SerializedName("liveid")
    public String liveid;
    @SerializedName("ms")
    public List<PublicMessage> publicMessages = new ArrayList<PublicMessage>();
    @SerializedName("p")
    public String p;
    @SerializedName("userid")
    public int userid;
}
