/*
 * Shows campaign lists in a banner layout. The first non-empty list creates the adapter and
 * attaches it with the click listener, later lists go to that same adapter, and a null or empty
 * list hides the layout. After release the layout reference is dropped, so every later callback
 * returns at once.
 */
package app.ui.campaign;

import android.view.View;

import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;

import java.util.List;

public class BannerCampaignView implements CampaignCallback {

    public BannerLayout layout;
    public BannerAdapter.OnBannerClickListener clickListener;
    public BannerAdapter adapter;

    public BannerCampaignView(BannerLayout bannerLayout, BannerAdapter.OnBannerClickListener clickListener) {
        this.layout = bannerLayout;
        this.clickListener = clickListener;
    }

    @Override
    public void onCampaignsUpdated(List<CampaignModel.Campaign> campaigns) {
        if (null == layout) {
            return;
        }
        if (null != campaigns && campaigns.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            if (null == adapter) {
                adapter = new BannerAdapter(campaigns);
                adapter.setOnBannerClickListener(clickListener);
                layout.setAdapter(adapter);
            } else {
                // Reusing the adapter keeps the click listener and layout binding set when it was
                // created.
                adapter.setCampaigns(campaigns);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCampaignUpdated(int position, CampaignModel.Campaign campaign) {
        if (null == layout) {
            return;
        }
        // Single-item updates reuse the existing adapter, and a null campaign changes nothing.
        if (null != campaign) {
            adapter.updateCampaign(position, campaign);
        }
    }


    @Override
    public void release() {
        layout = null;
    }
}
