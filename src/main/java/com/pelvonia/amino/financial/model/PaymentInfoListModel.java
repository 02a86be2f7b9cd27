/*
 * Holds the list of PaymentInfo entries plus a default id and a default channel value.
 */
package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.ArrayList;

public class PaymentInfoListModel extends BaseModel {


    public int defalut_id;
    public int defalut_channel;
    public ArrayList<PaymentInfo> payments;


}
