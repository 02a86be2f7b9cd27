/*
 * Serializable name and description pair, nested in PaymentCreateModel as product.
 */
package com.pelvonia.amino.financial.model;

import java.io.Serializable;

public class PaymentProductModel implements Serializable {

    public String name;
    public String desc;
}
