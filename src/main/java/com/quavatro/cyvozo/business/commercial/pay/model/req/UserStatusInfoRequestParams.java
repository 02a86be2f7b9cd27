/*
 * Parameter object with no fields of its own; only its annotation, which binds it to the
 * App/api/statistic/info path, sets what it requests.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/info")
public class UserStatusInfoRequestParams extends ParamEntity {

}
