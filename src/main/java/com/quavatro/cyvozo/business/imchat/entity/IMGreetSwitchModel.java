/*
 * Response model whose int state is read by Gson from the JSON key is_greet.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class IMGreetSwitchModel extends BaseModel {
    @SerializedName("is_greet")
    public int state;
}
