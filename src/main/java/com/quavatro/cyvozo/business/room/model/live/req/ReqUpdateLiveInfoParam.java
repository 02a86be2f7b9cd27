/*
 * Request values for the live update endpoint, bound to its API key by the path annotation; the
 * public fields carry id, name, announcement, both live type fields, info_type and bg_id.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/update")
public class ReqUpdateLiveInfoParam extends ParamEntity {

    public String id;

    public String name;

    public String announcement;

    public String live_type;

    public String sub_live_type;

    public int info_type;

    public int bg_id;


}
