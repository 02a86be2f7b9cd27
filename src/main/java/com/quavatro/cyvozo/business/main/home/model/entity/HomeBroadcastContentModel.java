/*
 * Models the home broadcast reply. Its data holds three lists of broadcast items, filled from the
 * JSON keys airborne_radio, list_radio and love_radio, plus a delay read from action_delay_time.
 * Item fields without an annotation are named exactly as their JSON keys, so renaming one breaks
 * parsing unless a SerializedName is added. Both nested classes are static and Serializable, so
 * they can be built apart from the outer model and put into an Intent or Bundle.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBroadcastContentModel extends BaseModel {

    public static class HomeBroadcastContentData implements Serializable {

        /**
         * The annotated names, not the Java field names, must match the server keys; the Java
         * names only rename the lists inside the app.
         */
        @SerializedName("airborne_radio")
        public ArrayList<HomeBroadcastItemData> privilegeBroadcasts;

        @SerializedName("list_radio")
        public ArrayList<HomeBroadcastItemData> ordinaryBroadcasts;

        @SerializedName("love_radio")
        public ArrayList<HomeBroadcastItemData> loveBroadcasts;

        @SerializedName("action_delay_time")
        public int delayTime;


    }

    public static class HomeBroadcastItemData implements Serializable, Comparable<HomeBroadcastItemData> {
        public String title;
        public int type;
        public int level;

        public int category;

        public long time_key; //时间戳



        public String liveid;

        public int sender_id;
        public String sender_name;
        public String sender_head;

        public int recver_id;
        public String recver_name;
        public String recver_head;

        public String gift_name;
        public String gift_image;
        public int gift_gold;

        // 礼物个数
        public int gift_num;

        public int live_lock;


        public int love_level;
        public int love_num;
        public String love_content;

        //获得了什么礼物
        public String lucky_gift_name;

        @Override
        public int compareTo(@NonNull HomeBroadcastItemData o) {
            return 0;
        }

        /**
         * Lists every field in declaration order, with string values in quotes; a null string
         * prints as null inside those quotes.
         */
        @Override
        public String toString() {
            return "HomeBroadcastItemData{" +
                    "title='" + title + '\'' +
                    ", type=" + type +
                    ", level=" + level +
                    ", category=" + category +
                    ", time_key=" + time_key +
                    ", liveid='" + liveid + '\'' +
                    ", sender_id=" + sender_id +
                    ", sender_name='" + sender_name + '\'' +
                    ", sender_head='" + sender_head + '\'' +
                    ", recver_id=" + recver_id +
                    ", recver_name='" + recver_name + '\'' +
                    ", recver_head='" + recver_head + '\'' +
                    ", gift_name='" + gift_name + '\'' +
                    ", gift_image='" + gift_image + '\'' +
                    ", gift_gold=" + gift_gold +
                    ", gift_num=" + gift_num +
                    ", live_lock=" + live_lock +
                    ", love_level=" + love_level +
                    ", love_num=" + love_num +
                    ", love_content='" + love_content + '\'' +
                    ", lucky_gift_name='" + lucky_gift_name + '\'' +
                    '}';
        }
    }


    public HomeBroadcastContentData data;
}
