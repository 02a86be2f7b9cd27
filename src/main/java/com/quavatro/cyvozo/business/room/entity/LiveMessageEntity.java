/*
 * Gson-mapped live message envelope: destination, live id, a field p, user id, and the message
 * list under key ms, which starts as an empty list.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageEntity {
    @SerializedName("dest")
    public int dest;
    @SerializedName("liveid")
    public String liveid;
    @SerializedName("p")
    public String p;
    @SerializedName("ms")
    public List<PublicMessage> publicMessages = new ArrayList<>();
    @SerializedName("userid")
    public int userid;
}
