/*
 * The JSON key new is a Java keyword, so @SerializedName maps it onto newMsg.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class HomeFocusMsgModel extends BaseModel {
    @SerializedName("new")
    public boolean newMsg;
}
