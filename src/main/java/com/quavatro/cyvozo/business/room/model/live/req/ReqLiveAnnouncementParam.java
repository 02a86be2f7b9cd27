/*
 * Request values for the live-room announcement endpoint; the class-level path annotation ties
 * these public fields to that API key through InkeDefaultURLBuilder.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;

@URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/room/announcement")
public class ReqLiveAnnouncementParam extends ParamEntity {

    public String id;

    public String sub_live_type;

    public String live_type;

    public int creator_uid;

}
