/*
 * Gson-mapped response holding the base response fields plus a nested data object whose uid,
 * expire_time and card_num strings are bound to the JSON keys named in the annotations.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class IDCardRecognizeModel extends BaseModel {
    @SerializedName("data")
    public IdCardRecDataModel data;

    public class IdCardRecDataModel {
        @SerializedName("uid")
        public String uid;
        @SerializedName("expire_time")
        public String expire_time;
        @SerializedName("card_num")
        public String card_num;
    }
}
