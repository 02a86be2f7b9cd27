package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.pelvonia.amino.network.BaseModel;

import java.util.ArrayList;

/** The charge levels of one pay channel, with the server's default level and channel. */
public class PaymentInfoListModel extends BaseModel {

    public int defalut_id;
    public int defalut_channel;
    public ArrayList<PaymentInfo> payments;
}
