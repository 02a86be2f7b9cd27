package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.common.kit.net.annotation.ApiDefs;

/**
 * Shares its endpoint with PaymentInfoParam, but sends channel as an int.
 */
@ApiDefs.ApiEndpoint(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/charge_support/gift_wall_charge_page/show")
public class PayCardInfoParam extends ParamEntity {
    public int channel;
}
