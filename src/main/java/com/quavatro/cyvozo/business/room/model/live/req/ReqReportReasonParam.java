package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import base.app.core.network.api.ApiDefinitions;

/**
 * Asks for report reasons; type is the only parameter and stays null unless set.
 */
@ApiDefinitions.ApiEndpoint(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/report/reason")
public class ReqReportReasonParam extends ParamEntity {

    public String type;

}
