/*
 * Plain data holder for a created payment: an order string, an integer price, product and manner
 * models, a first-charge flag, and three more strings. It has no logic of its own, and toString
 * reports only order, price, product and manner.
 */
package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.pelvonia.amino.financial.model.PaymentMannerModel;
import com.pelvonia.amino.financial.model.PaymentProductModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.File;

public class PaymentCreateModel extends BaseModel {
	public String order;
    public int price;
    public PaymentProductModel product;
    public PaymentMannerModel manner;
    public boolean is_first_charge;//用户首充状态
    public String data;
    public String prepayid;
    public String sign_date;

    @Override
    public String toString() {
        return "VipPaymentCreateModel [order=" + order + File.separator + ", price=" + price + File.separator + ", product=" + product + File.separator + ", manner=" + manner + "]";
    }
}
