/*
 * Parses a tag list whose JSON key data fills tagModels; each tag has an id, a name and an
 * isSelect flag that starts false.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeNotesTagResultModel extends BaseModel {
    @SerializedName("data")
    public ArrayList<HomeNotesTagModel> tagModels;

    public static class HomeNotesTagModel implements ProguardKeep {
        public boolean isSelect = false;

        /**
         * Builds a tag by hand from an id and a name, leaving isSelect false.
         */
        public HomeNotesTagModel(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        public int tag_id;
        public String tag_name;

    }


}
