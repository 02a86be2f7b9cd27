/*
 * Request parameters that the Path annotation binds to InkeDefaultURLBuilder and the
 * "App/api/live/change" key; channel_id and session_id stay null unless the caller sets them.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/change")
public class ReqRecommendAggregateParam extends ParamEntity {
    public String channel_id;
    public String session_id;

}
