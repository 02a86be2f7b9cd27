package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import base.app.core.network.api.ApiDefinitions;

/**
 * Live info request; both fields are Strings and stay null unless set.
 */
@ApiDefinitions.ApiEndpoint(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/infos")
public class ReqLiveInfoParam extends ParamEntity {

    public String id;
    public String multiaddr;

}
