/*
 * Holds a recharge order id and a uri, and Gson fills orderId from the JSON key order_id.
 */
package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class RechargeAliModel extends BaseModel implements ProguardKeep {

    @SerializedName("order_id")
    public String orderId;
    public String uri;

}
