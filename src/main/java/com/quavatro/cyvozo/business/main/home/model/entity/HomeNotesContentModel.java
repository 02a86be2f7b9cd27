package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页纸条数据
 */

public class HomeNotesContentModel extends BaseModel {

    public ArrayList<HomeNotesItemData> list;
    /**
     * Interval before the next request when there are no new notes.
     */
    public int no_new_time; //无新消息请求间隔
    public int sync_key_pull;
    public int sync_key_poll;

    /**
     * Set only through the constructor. A model built by parsing keeps false.
     */
    public boolean isNewIncrease = false;

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public HomeNotesContentModel(boolean isNewIncrease, ArrayList<HomeNotesItemData> list) {
        this.isNewIncrease = isNewIncrease;
        this.list = list;
    }

    public static class HomeNotesItemData implements Serializable {
        @c_2("id")
        public int id;
        @c_2("liveid")
        public String live_id;
        @c_2("des")
        public String content;
        @c_2("num")
        public int audience_num;

        @c_2("uid")
        public int sender_id;
        @c_2("portrait")
        public String sender_head;
        @c_2("headframe")
        public String sender_frame;
        @c_2("dy_head_frame_url")
        public String sender_frame_dy; // 动态头像挂件

        @c_2("dy_head_widget_url")
        public String headFramePluginUrl;//叠在头像上的动态插件

        /**
         * Chooses between the two colour schemes in HomeNoteAdapter.bindData.
         */
        public boolean isBlue;
        public String tag_name;
    }
}
