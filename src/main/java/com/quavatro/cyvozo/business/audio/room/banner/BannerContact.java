/*
 * Contract pairing a banner presenter that starts, stops and releases with a view that displays
 * campaign lists.
 */
package com.quavatro.cyvozo.business.audio.room.banner;

import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;

import java.util.List;

public interface BannerContact {
    interface Presenter {
        void start();

        void stop();

        void release();
    }

    interface View {
        void showBanner(List<CampaignModel.Campaign> mData);
        void release();
    }
}
