package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

/**
 * The WeChat order the server creates for a charge: the pay request's fields (partner id, prepay
 * id, nonce, timestamp, sign) and the order id that the pay result is checked against.
 */
public class WxPaymentCreateModel extends BaseModel implements ProguardKeep {

    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String order;
}
