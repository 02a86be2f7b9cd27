/*
 * Gson model whose nested Data holds two integer switches, read from the "data" object under the
 * JSON keys given in each annotation.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class InkeVerifySwitchModel extends BaseModel {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("edit_vuser_switch")
        public int edit_vuser_switch;

        @SerializedName("vuser_apply_switch")
        public int vuser_apply_switch;

    }


}
