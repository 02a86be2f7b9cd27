/*
 * Carries the user gifts resource request parameters, a live_id string plus bz_type, live_uid,
 * req_stat and type integers, with the URL built by InkeDefaultURLBuilder.
 */
package com.cyvozo.gift.prinolia.delegate.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/resource/user_gifts")
public class ReqUserGiftParam extends ParamEntity {
    public int bz_type;
    public String live_id;
    public int live_uid;
    public int req_stat;
    public int type;
}
