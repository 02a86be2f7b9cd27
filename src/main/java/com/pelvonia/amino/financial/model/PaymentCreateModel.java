/*
 * Holds payment-creation data: the order id, the price, nested product and callback models,
 * payment data and signing fields, and a first-charge flag.
 */
package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.network.BaseModel;

import java.io.File;

public class PaymentCreateModel extends BaseModel {


    public String                   order;
    public int                      price;
    public PaymentProductModel      product;
    public PaymentMannerModel       manner;
    public String                   data;
    public String                   sign_date;
    public String                   prepayid;
    public boolean                  is_first_charge; //是否首冲

    @Override
    public String toString() {
        // Prints only order, price, product and manner, putting the platform file separator before
        // each comma, so on Unix it reads order=A/, price=5/.
        return "VipPaymentCreateModel [order=" + order + File.separator
                + ", price=" + price + File.separator
                + ", product=" + product + File.separator
                + ", manner=" + manner + "]";
    }

}
