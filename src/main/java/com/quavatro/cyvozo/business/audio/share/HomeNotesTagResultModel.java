/*
 * Response model whose JSON "data" array is parsed into a list of personal note tags, each with an
 * id, a name and a selection flag.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class HomeNotesTagResultModel extends BaseModel{

    /**
     * Filled from the "data" key by Gson; stays null when that key is absent.
     */
    @SerializedName("data")
    public ArrayList<HomeNotesTagModel> tagModels;

    /**
     * 个人笔记标签实体
     */
    public static class HomeNotesTagModel implements ProguardKeep {
        public int tag_id;
        public String tag_name;
        /**
         * Not set by the constructor, so tags built in code start unselected.
         */
        public boolean isSelect = false;

        public HomeNotesTagModel(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }
    }

}
