/*
 * Holds one page of home notes with two sync keys, an interval for when no new notes arrive, and a
 * flag marking the page as a new increase. The constructor builds a page locally from that flag
 * and a list, leaving the other fields at their defaults.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页纸条数据
 */

public class HomeNotesContentModel extends BaseModel {

    public ArrayList<HomeNotesItemData> list;
    public int no_new_time; //无新消息请求间隔
    public int sync_key_pull;
    public int sync_key_poll;

    public boolean isNewIncrease = false;

    public HomeNotesContentModel(boolean isNewIncrease, ArrayList<HomeNotesItemData> list) {
        this.isNewIncrease = isNewIncrease;
        this.list = list;
    }

    public static class HomeNotesItemData implements Serializable {
        /**
         * SerializedName ties each field to its JSON key; for example des fills content and num
         * fills audience_num, while isBlue and tag_name have no annotation and keep their own
         * names.
         */
        @SerializedName("id")
        public int id;
        @SerializedName("liveid")
        public String live_id;
        @SerializedName("des")
        public String content;
        @SerializedName("num")
        public int audience_num;

        @SerializedName("uid")
        public int sender_id;
        @SerializedName("portrait")
        public String sender_head;
        @SerializedName("headframe")
        public String sender_frame;
        @SerializedName("dy_head_frame_url")
        public String sender_frame_dy; // 动态头像挂件

        @SerializedName("dy_head_widget_url")
        public String headFramePluginUrl;//叠在头像上的动态插件

        public boolean isBlue;
        public String tag_name;
    }
}
