/*
 * Models the banner-list response: banner_list maps onto a list of Campaign entries, each
 * describing one banner's images, jump URL and how its data is fetched and refreshed.
 * CampaignRequestHelper passes this class to the response parser.
 */
package com.quavatro.cyvozo.business.audio.room.banner.http;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;

import java.util.List;

public class CampaignModel extends BaseModel {
    @SerializedName("banner_list")
    public List<Campaign> campaigns;

    public static class Campaign implements ProguardKeep {
        @SerializedName("is_start")
        public boolean isStart;
        @SerializedName("pic")
        public String imgUrl;
        @SerializedName("start_pic")
        public String startImgUrl;
        @SerializedName("jmp_url")
        public String targetUrl;
        @SerializedName("data_interval")
        public long refreshInterval;
        @SerializedName("data_item")
        public String dataItem;
        @SerializedName("data_value")
        public String dataValue;
        @SerializedName("is_use_api")
        public int isUseAPI;
        @SerializedName("data_api")
        public String dataAPI;

        /**
         * Has no SerializedName, so under Gson it binds to a JSON key named id.
         */
        public int id;

        // Set by CampaignPresenter once this banner's item data has loaded.
        public CampaignItemData campaignItemData;
    }
}
