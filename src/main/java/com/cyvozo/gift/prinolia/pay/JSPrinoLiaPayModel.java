/*
 * Gson model mapping the JSON data object to PayData, an inner class that declares no fields.
 */
package com.cyvozo.gift.prinolia.pay;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class JSPrinoLiaPayModel extends BaseModel {

    @SerializedName("data")
    public PayData data;

    public class PayData {
    }
}
