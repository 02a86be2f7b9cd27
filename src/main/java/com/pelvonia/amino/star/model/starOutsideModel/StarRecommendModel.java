/*
 * Holds the recommended stars of a response as a list of items, each with an id, name, cover and
 * cover background colour. Gson fills the fields from the JSON.
 */
package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stars recommended under the user's own stars.
 */
public class StarRecommendModel extends BaseModel {

    /**
     * Stays null when the answer carries no list, so getList can return null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String cover;
        /**
         * Keeps "#EEEEEE" when the answer has no cover_bg_color key, because Gson builds ListBean
         * through its no-argument constructor and so runs the field initializer.
         */
        @SerializedName("cover_bg_color")
        public String starCoverBg = "#EEEEEE";

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
