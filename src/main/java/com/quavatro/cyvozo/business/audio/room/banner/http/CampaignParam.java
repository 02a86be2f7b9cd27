/*
 * Request parameters for the banner list, sent through the URL builder registered under
 * ACTIVITY_BANNER_LIST with retry enabled.
 */
package com.quavatro.cyvozo.business.audio.room.banner.http;

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@URLBuilder.Path(builder = InkeURLBuilder.class, isRetry = true, urlKey = "ACTIVITY_BANNER_LIST")
public class CampaignParam extends ParamEntity {
    /**
     * Set to 5 or 3 by CampaignRequestHelper.
     */
    public int type;
    public String live_id;
}
