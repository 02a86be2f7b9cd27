/*
 * Gson model whose data field maps the JSON data object to UserData, an inner class that declares
 * no fields.
 */
package com.cyvozo.gift.prinolia.pay;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FirstChargeUserModel extends BaseModel {
    private static final long serialVersionUID = 1;

    @SerializedName("data")
    public UserData data;

    public class UserData {
    }
}
