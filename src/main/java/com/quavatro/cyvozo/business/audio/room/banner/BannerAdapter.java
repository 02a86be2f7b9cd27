/*
 * RecyclerView adapter that shows campaign banners as images. It copies the initial list and later
 * replaces its contents through swipeData. Each bound item takes its size, image and caption from
 * the campaign's isStart flag. A click reports the campaign's targetUrl to the optional
 * OnBannerClickListener.
 */
package com.quavatro.cyvozo.business.audio.room.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private List<CampaignModel.Campaign> mData;

    public BannerAdapter(List<CampaignModel.Campaign> mData) {
        // Copies the list so later changes to the caller's list don't reach the adapter; a null
        // argument throws NullPointerException here.
        this.mData = new ArrayList<>(mData);
    }

    public void swipeData(List<CampaignModel.Campaign> mData) {
        // Clears and refills the held copy in place rather than keeping the argument, then redraws
        // all items with notifyDataSetChanged.
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BannerViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        if (mData != null && !mData.isEmpty()) {
            // The modulo maps any position onto the list. Since getItemCount equals the size,
            // positions stay unchanged, e.g. position 2 of 3 stays 2.
            position = (position % mData.size());
            final CampaignModel.Campaign campaign = mData.get(position);
            // Started campaigns get a 77x63 dp image from startImgUrl and a visible caption
            // "dataItem:dataValue", e.g. "votes:120". Other campaigns get a 77x77 dp image from
            // imgUrl with the caption hidden.
            if (campaign.isStart) {
                Context context = holder.itemView.getContext();
                // Layout params are set on every bind because a recycled holder may still carry
                // the other branch's size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(context, 77), DisplayUtil.dip2px(context, 63));
                holder.mImageView.setLayoutParams(layoutParams);
                holder.mImageView.setImageURI(campaign.startImgUrl);
                holder.mCampaignData.setVisibility(View.VISIBLE);
                holder.mCampaignData.setText(campaign.dataItem + ":" + campaign.dataValue);
            } else {
                Context context = holder.itemView.getContext();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(context, 77), DisplayUtil.dip2px(context, 77));
                holder.mImageView.setLayoutParams(layoutParams);
                holder.mImageView.setImageURI(campaign.imgUrl);
                holder.mCampaignData.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so a recycled row reports the campaign it now
            // shows.
            holder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onBannerClickListener != null) {
                    onBannerClickListener.onBannerClick(campaign.targetUrl);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnBannerClickListener {
        void onBannerClick(String targetUrl);
    }

    private OnBannerClickListener onBannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }


    /**
     * VH
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mImageView;
        public TextView mCampaignData;

        public static BannerViewHolder create(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_banner_item, parent, false);
            return new BannerViewHolder(inflate);
        }

        public BannerViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_image_view);
            mCampaignData = itemView.findViewById(R.id.campaign_data);
        }
    }
}
