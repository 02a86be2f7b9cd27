/*
 * Request parameters that the Path annotation binds to InkeDefaultURLBuilder and the
 * "App/api/live/citysearch" key; keyword is the only value it adds to ParamEntity.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/citysearch")
public class ReqLiveCitySearchParam extends ParamEntity {
    public String keyword;
}
