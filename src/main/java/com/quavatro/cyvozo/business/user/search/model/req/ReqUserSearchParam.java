/*
 * Request parameters for the "App/api/user/search" key through InkeDefaultURLBuilder, shaped like
 * the room search request: string keyword, count and start, and an apiv that defaults to 2.0.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/search")
public class ReqUserSearchParam extends ParamEntity {
    public String keyword;
    public String count;
    public String start;
    public float apiv = 2.0f;
}
