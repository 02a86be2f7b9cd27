/*
 * Response of the notes feed: the three sync values the repository sends back on its next request,
 * plus the list of feed items.
 */
package com.pelvonia.amino.star.notes;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNotesContentModel extends BaseModel {
    /**
     * Held as int here, while the repository stores and sends them as long.
     */
    public int sync_key_pull;
    public int sync_key_poll;
    public int no_new_time;
    public ArrayList<HomeNotesItemData> list;


    /**
     * One feed entry. Gson maps the short JSON keys to the longer field names, and tag_name and
     * isBlue bind by their own names. The presenter overwrites isBlue so that it alternates from
     * item to item.
     */
    public static class HomeNotesItemData implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("uid")
        public int sender_id;
        @SerializedName("num")
        public int audience_num;
        @SerializedName("portrait")
        public String sender_head;
        @SerializedName("des")
        public String content;
        @SerializedName("headframe")
        public String sender_frame;
        @SerializedName("liveid")
        public String live_id;
        public String tag_name;
        public boolean isBlue;
    }
}
