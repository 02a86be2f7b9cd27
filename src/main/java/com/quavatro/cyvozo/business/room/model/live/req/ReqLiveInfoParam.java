/*
 * Request values for the live info endpoint, an id and a multiaddr string, bound to the endpoint's
 * API key by the path annotation.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/infos")
public class ReqLiveInfoParam extends ParamEntity {

    public String id;
    public String multiaddr;

}
