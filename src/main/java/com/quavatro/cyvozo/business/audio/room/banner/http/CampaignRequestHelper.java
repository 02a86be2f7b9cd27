/*
 * Builds a CampaignParam and issues the banner-list GET, emitting the parsed CampaignModel.
 */
package com.quavatro.cyvozo.business.audio.room.banner.http;

import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class CampaignRequestHelper {
    public static Observable<CampaignModel> getCampaigns(String live_id, boolean isNewType) {
        CampaignParam param = new CampaignParam();
        // New-type banners request type 5, others type 3.
        param.type = isNewType ? 5 : 3;
        param.live_id = live_id;
        return HttpWorkerWrapper.get(param, new RspInkeDefault<>(CampaignModel.class),
                null, (byte) 0)
                .map(result -> result != null ? result.getResultEntity() : null);
    }
}
