/*
 * Request parameters for the "App/api/live/themesearch" key through InkeDefaultURLBuilder; crv
 * defaults to 1.0, while keyword, interest and the string-typed longitude and latitude stay null
 * until set.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/themesearch")
public class ReqThemeSearchParam extends ParamEntity {
    public String keyword;
    public String interest;
    public float crv = 1.0f;
    public String longitude;
    public String latitude;
}
