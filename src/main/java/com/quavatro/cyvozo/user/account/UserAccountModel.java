/*
 * Serializable value holder for seven account amounts, each a public double that reads 0.0 until
 * it is set.
 */
package com.quavatro.cyvozo.user.account;

import java.io.Serializable;

public class UserAccountModel implements Serializable {
    private static final long serialVersionUID = 1;


    public double gift_point;

    public double cash_money;

    public double vip_silver;

    public double silver;

    public double black_diamond;

    public double gold;

    public double point;


}
