/*
 * Request values for the report-reason endpoint, holding only the type string; the path annotation
 * binds it to that API key.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/report/reason")
public class ReqReportReasonParam extends ParamEntity {

    public String type;

}
