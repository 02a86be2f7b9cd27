package com.quavatro.cyvozo.mechanism.switchinfo.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

/**
 * This is the only switch request here with isRetry enabled. getPrinoLiaSwitch uses it to read the
 * gift wall switch.
 */
@URLBuilder.Path(builder = InkeURLBuilder.class, isRetry = true, urlKey = "App/api/point/gift_wall")
public class ReqPointSwitchParam extends ParamEntity {
}
