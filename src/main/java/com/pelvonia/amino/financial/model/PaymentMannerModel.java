/*
 * Serializable holder of one callback string, nested in PaymentCreateModel as manner.
 */
package com.pelvonia.amino.financial.model;

import java.io.Serializable;

public class PaymentMannerModel implements Serializable{

    public String callback;
}
