/*
 * Gson-mapped model of a common resource list, with one entry per resource read from the JSON keys
 * named in the annotations.
 */
package com.cyvozo.gift.enterroom.manager;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 公共资源列表.
 */
public class EnterRoomResListModel extends BaseModel {

    @SerializedName("common_resource")
    public ArrayList<EnterRoomResModel> common_resource;

    /**
     * EnterRoomModelStore.downloadResList reads resType and bzType to choose entries, and resId
     * and pic to download and map them.
     */
    public class EnterRoomResModel {

        @SerializedName("res_id")
        public int resId;
        @SerializedName("bz_type")
        public int bzType;
        @SerializedName("res_type")
        public int resType;
        @SerializedName("pic")
        public String pic;

        @Override
        public String toString() {
            return "EnterRoomResModel{" +
                    "res_id=" + resId +
                    ", bz_type=" + bzType +
                    ", res_type=" + resType +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }

}
