/*
 * Parameter object for the same charge page path as PayCardInfoParam, but with channel as a String
 * and a bill_type that stays 0 unless the caller sets it.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/charge_support/gift_wall_charge_page/show")
public class PaymentInfoParam extends ParamEntity {
    public int bill_type = 0;
    public String channel;
}
