package com.quavatro.cyvozo.common.widget.campaign.http;

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Request of one campaign item. Its address is the requestUrl that CampaignApi builds from the
 * item's use_url, so the annotation names no url key.
 */
@URLBuilder.Path(builder = InkeURLBuilder.class, isRetry = true, urlKey = "")
public class CampaignItemDataParam extends ParamEntity {
    public String live_id;
}
