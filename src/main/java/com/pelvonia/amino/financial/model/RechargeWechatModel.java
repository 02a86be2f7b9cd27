/*
 * Holds order data for a WeChat recharge: partner and prepay ids, a nonce string, an int
 * timestamp, a sign, a web URL and the order.
 */
package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

public class RechargeWechatModel extends BaseModel implements ProguardKeep {

    public String partnerid;
    public String prepayid;
    public String noncestr;
    public int timestamp;
    public String mweb_url;
    public String order;
    public String sign;
}
