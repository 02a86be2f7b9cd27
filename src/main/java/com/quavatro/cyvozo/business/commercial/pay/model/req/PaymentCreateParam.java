/*
 * Field-only parameter object bound by its annotation to the Pay/api/payment/create path through
 * the default URL builder. It holds bill type, channel, manner, live mode, charge id, extension,
 * signing, option and live id values.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(urlKey = "Pay/api/payment/create", builder = InkeDefaultURLBuilder.class)
public class PaymentCreateParam extends ParamEntity {
    public int bill_type;
    public String extend_act;
    public String extend_data;

    public int channel;
    public String manner;
    public int live_mode;

    public int charge_id;
    public String wx_sign;
    public String option;

    public String live_id;
}
