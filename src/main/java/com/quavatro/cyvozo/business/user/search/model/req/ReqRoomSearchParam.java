/*
 * Request parameters for the "App/api/room/search" key through InkeDefaultURLBuilder; keyword,
 * count and start are strings, so callers convert numeric paging values themselves, and apiv
 * defaults to 2.0.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/search")
public class ReqRoomSearchParam extends ParamEntity {
    public String keyword;
    public String count;
    public String start;
    public float apiv = 2.0f;
}
