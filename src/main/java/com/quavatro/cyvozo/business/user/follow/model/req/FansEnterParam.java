/*
 * Parameter object for the liver_growth rights_infos request, keyed by liver_uid; its endpoint
 * path and URL builder come from the class annotation.
 */
package com.quavatro.cyvozo.business.user.follow.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/liver_growth/rights_infos")
public class FansEnterParam extends ParamEntity {
    public int liver_uid;
}
