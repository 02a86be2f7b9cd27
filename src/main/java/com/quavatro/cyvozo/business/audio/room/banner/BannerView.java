/*
 * Shows or hides the banner layout for the campaign list it is given. One adapter is created on
 * the first non-empty list and then reused, with later lists swapped into it. release drops the
 * layout reference, after which showBanner does nothing.
 */
package com.quavatro.cyvozo.business.audio.room.banner;

import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;

import android.view.View;

import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;

import java.util.List;

public class BannerView implements BannerContact.View {
    private BannerLayout mView;
    private BannerAdapter.OnBannerClickListener bannerClickListener;

    private BannerAdapter mAdapter;

    public BannerView(BannerLayout view, BannerAdapter.OnBannerClickListener bannerClickListener) {
        this.mView = view;
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    public void showBanner(List<CampaignModel.Campaign> campaigns) {
        if (mView == null) {
            return;
        }
        // A null or empty list hides the banner instead of showing an empty one.
        if (campaigns == null || campaigns.size() <= 0) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
            // The click listener is set only here, on the first adapter.
            if (mAdapter == null) {
                mAdapter = new BannerAdapter(campaigns);
                mAdapter.setOnBannerClickListener(bannerClickListener);
                mView.setAdapter(mAdapter);
            } else {
                mAdapter.swipeData(campaigns);
            }
        }
    }

    @Override
    public void release() {
        mView = null;
    }
}
