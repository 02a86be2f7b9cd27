package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Which accounts the user has bound: phone and wechat are 1 when bound; phone_display is the
 * bound number as shown to the user.
 */
public class GetAccountInfoModel extends BaseModel {

    private int phone;
    private int wechat;
    @SerializedName("phone_display")
    public String phoneDisplay;

    public int getPhone() {
        return phone;
    }

    public int getWechat() {
        return wechat;
    }
}
