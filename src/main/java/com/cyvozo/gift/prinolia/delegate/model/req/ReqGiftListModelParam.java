/*
 * Carries the bz_type, req_stat and type integers as parameters of the gift wall request, whose
 * URL InkeDefaultURLBuilder builds from the annotated key.
 */
package com.cyvozo.gift.prinolia.delegate.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/base_prinolia/gift_wall")
public class ReqGiftListModelParam extends ParamEntity {
    public int bz_type;
    public int req_stat;
    public int type;
}
