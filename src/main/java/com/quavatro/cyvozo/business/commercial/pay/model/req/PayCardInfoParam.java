/*
 * Parameter object for the charge page path in its annotation, carrying an int channel;
 * PaymentInfoParam targets the same path with a String channel and a bill type.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/charge_support/gift_wall_charge_page/show")
public class PayCardInfoParam extends ParamEntity {
    public int channel;
}
