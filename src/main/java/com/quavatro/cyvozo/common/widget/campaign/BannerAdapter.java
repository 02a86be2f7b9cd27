/*
 * Binds a list of campaigns to banner cards in a RecyclerView. The constructor copies the given
 * list, and setCampaigns and updateCampaign change that copy and notify the view. Each bind resets
 * every optional view, picks the image URL, and for started campaigns fills texts, a portrait or
 * two player scores from campaignItemData according to its item type. formatCount and
 * formatCountDown turn scores and a count of seconds into short strings; clicks go to the optional
 * OnBannerClickListener and shown pages to the tracker through trackShow.
 */
package com.quavatro.cyvozo.common.widget.campaign;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveActivityShow;
import com.quavatro.cyvozo.tracker.Trackers;

import app.font.FontCache;
import app.fresco.util.ImageUrlUtils;
import app.base.AppContext;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * The adapter's own copy of the caller's list; clearing it in setCampaigns leaves the caller's
     * list untouched.
     */
    public List<CampaignModel.Campaign> campaigns;
    /**
     * May be null, in which case clicks are dropped.
     */
    public OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(CampaignModel.Campaign campaign);
    }

    public BannerAdapter(List<CampaignModel.Campaign> campaigns) {
        // Copying into a new ArrayList gives a list that supports set, clear and addAll; a null
        // argument throws NullPointerException here.
        this.campaigns = new ArrayList(campaigns);
    }

    /**
     * 格式化数字
     * 例：520150000 -> 5.2e
     * @param number 原数字
     * @return 格式化数字
     */
    public static String formatCount(int number) {
        // Works in double so the range tests and divisions keep fractions. Below 100000 the number
        // is printed as is, negatives included; from 100000 to under 1000000 it is divided by
        // 10000 and cut to one decimal, e.g. 123456 -> 12.3456 -> "12.3w"; from 1000000 to under
        // 1e8 only the whole part is kept, e.g. 2500000 -> "250w".
        double temp = (double) number;

        final String format;
        if(temp < 1e5) {
            format = String.valueOf(number);
        } else if(temp >= 1e5 && temp < 1e6) {
            // "###.0" always prints one decimal and RoundingMode.DOWN truncates, so 199999 gives
            // "19.9w" rather than "20.0w".
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            String p = df.format(temp / 1e4);
            format = p + "w";
        } else if(temp >= 1e6 && temp < 1e8) {
            // The int cast truncates: 9999999 / 1e4 = 999.9999 -> "999w".
            format = (int)(temp / 1e4) + "w";
        } else if(temp >= 1e8 && temp < 1e10) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            String p = df.format(temp / 1e8);
            format = p + "e";
        } else if(temp < 9.99e10){
            format = (int)(temp / 1e8) + "e";
        } else {
            format = "999+e";
        }
        return format;
    }

    private void onItemClick(CampaignModel.Campaign campaign, View view) {
        if (this.listener != null) {
            this.listener.onBannerClick(campaign);
        }
    }

    public final String formatCountDown(int countDown) {
        // Splits the count into whole days, hours and minutes; leftover seconds are dropped. For
        // 90061: day 1, 90061 % 86400 = 3661 -> hour 1 -> "01", 90061 % 3600 = 61 -> minute 1 ->
        // "01".
        int day = countDown / (60 * 60 * 24);
        int hour = (countDown % (60 * 60 * 24)) / 3600;

        String h;
        // Hours and minutes are padded to two digits.
        if(hour == 0) {
            h = "00";
        } else if(hour < 10) {
            h = "0" + hour;
        } else {
            h = String.valueOf(hour);
        }

        int minute = (countDown % 3600) / 60;
        String min;
        if(minute == 0) {
            min = "00";
        } else if (minute < 10) {
            min = "0" + minute;
        } else {
            min = String.valueOf(minute);
        }

        String string;
        // With no full day left the shorter resource string takes only hours and minutes;
        // otherwise the day count is passed first.
        if(day == 0) {
            string = AppContext.getString(R.string.campaign_count_down_no_day, h, min);
        } else {
            string = AppContext.getString(R.string.campaign_count_down, day, h, min);
        }
        return string;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return campaigns == null ? 0 : campaigns.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        if (campaigns == null || campaigns.isEmpty()) {
            return;
        }
        // The modulo keeps the index inside the list even if position reaches past its end.
        int index = (position) % campaigns.size();
        CampaignModel.Campaign campaign = campaigns.get(index);
        // Holders are recycled, so every optional view is reset before this campaign decides what
        // to show; player heads use INVISIBLE and keep their space, while texts and scores
        // collapse.
        holder.textFirst.setVisibility(View.GONE);
        holder.textSecond.setVisibility(View.GONE);
        holder.userHead.setVisibility(View.GONE);
        holder.pkPlayerAScore.setVisibility(View.GONE);
        holder.pkPlayerAHead.setVisibility(View.INVISIBLE);
        holder.pkPlayerBScore.setVisibility(View.GONE);
        holder.pkPlayerBHead.setVisibility(View.INVISIBLE);

        // url starts as imgUrl and may then be replaced, in order, by a non-empty startImgUrl and
        // by the normal item's icon or the pk item's bg, so the last non-empty one wins.
        String url = campaign.imgUrl;
        if(campaign.isStart) {
            if (!TextUtils.isEmpty(campaign.startImgUrl)) {
                url = campaign.startImgUrl;
            }
            CampaignItemData itemData = campaign.campaignItemData;
            // The same typeface is applied to every text and score set below.
            Typeface typeface = FontCache.getInstance().loadTypeface(AppContext.getContext().getAssets(), "DINCond-Bold-Num-Regular.ttf");
            if (itemData != null) {
                String itemType = itemData.getItemType();
                // Mapping a null type to "" avoids the NullPointerException a String switch throws
                // on null; unknown types match no case and add nothing.
                switch(itemType == null ? "" : itemType) {
                    case "normal":
                        CampaignItemData.ActData actData = itemData.getActData();
                        if(actData != null) {
                            if(actData.getContents() != null) {
                                // The content index chooses the slot: index 0 goes to textFirst
                                // and every later index to textSecond, so a third entry overwrites
                                // the second.
                                for(int i = 0; i < actData.getContents().size(); i++) {
                                    CampaignItemData.ContentInfo contentInfo = actData.getContents().get(i);
                                    String type = contentInfo.getType();
                                    if (type != null && type.equals("text")) {
                                        if (!TextUtils.isEmpty(contentInfo.getDataString())) {
                                            setItemText(holder, i, contentInfo.getDataString(), typeface);
                                        }
                                    }
                                    if (type != null && type.equals("cd")) {
                                        // Countdowns of zero or less leave their slot hidden.
                                        if(contentInfo.getCountDown() > 0) {
                                            setItemText(holder, i, formatCountDown(contentInfo.getCountDown()), typeface);
                                        }
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(actData.getPortrait())) {
                                holder.userHead.setVisibility(View.VISIBLE);
                                holder.userHead.setImageURI(ImageUrlUtils.buildThumbUrl(actData.getPortrait()));
                            }
                            if(!TextUtils.isEmpty(actData.getIcon())) {
                                url = actData.getIcon();
                            }
                        }
                        break;
                    case "pk":
                        CampaignItemData.PKData pkData = itemData.getPkData();
                        if (pkData != null) {
                            CampaignItemData.PlayerInfo playerA = pkData.getPlayerA();
                            CampaignItemData.PlayerInfo playerB = pkData.getPlayerB();
                            if(playerA != null) {
                                holder.pkPlayerAScore.setVisibility(View.VISIBLE);
                                // Scores go through formatCount, so 123456 shows as "12.3w".
                                holder.pkPlayerAScore.setText(formatCount(playerA.getCounter()));
                                holder.pkPlayerAScore.setTypeface(typeface);
                                if(!TextUtils.isEmpty(playerA.getPortrait())) {
                                    holder.pkPlayerAHead.setVisibility(View.VISIBLE);
                                    holder.pkPlayerAHead.setImageURI(ImageUrlUtils.buildThumbUrl(playerA.getPortrait()));
                                }
                            }
                            if(playerB != null) {
                                holder.pkPlayerBScore.setVisibility(View.VISIBLE);
                                holder.pkPlayerBScore.setText(formatCount(playerB.getCounter()));
                                holder.pkPlayerBScore.setTypeface(typeface);
                                if(!TextUtils.isEmpty(playerB.getPortrait())) {
                                    holder.pkPlayerBHead.setVisibility(View.VISIBLE);
                                    holder.pkPlayerBHead.setImageURI(ImageUrlUtils.buildThumbUrl(playerB.getPortrait()));
                                }
                            }
                            if(!TextUtils.isEmpty(pkData.getBg())) {
                                url = pkData.getBg();
                            }
                        }
                        break;
                }
            }
        }
        // A campaign that has not started shows only imgUrl.
        holder.itemImage.setImageURI(url);

        // Set on every bind so a recycled holder reports the campaign it now shows.
        holder.itemView.setOnClickListener(v -> this.onItemClick(campaign, v));
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BannerViewHolder.create(parent);
    }

    /**
     * Index 0 targets textFirst and any other index textSecond; the view is made visible here, so
     * only slots given text appear.
     */
    public final void setItemText(BannerViewHolder holder, int index, String text, Typeface typeface) {
        if(index == 0) {
            holder.textFirst.setVisibility(View.VISIBLE);
            holder.textFirst.setText(text);
            holder.textFirst.setTypeface(typeface);
        } else {
            holder.textSecond.setVisibility(View.VISIBLE);
            holder.textSecond.setText(text);
            holder.textSecond.setTypeface(typeface);
        }
    }

    public void setCampaigns(List<CampaignModel.Campaign> campaigns) {
        // Clears and refills the adapter's own copy; a null argument throws NullPointerException
        // in addAll after the list has already been cleared.
        this.campaigns.clear();

        this.campaigns.addAll(campaigns);
        // A full refresh because the item count may change; BannerLayout's data observer then
        // recounts its indicator dots.
        notifyDataSetChanged();
    }

    public void trackShow(int position) {
        // Positions at or beyond the list size send nothing; otherwise each call sends one show
        // event carrying the campaign id.
        if(this.campaigns != null && this.campaigns.size() > position) {
            TrackLiveActivityShow trackLiveActivityShow = new TrackLiveActivityShow();
            trackLiveActivityShow.activity_id = this.campaigns.get(position).id;
            Trackers.getInstance().sendTrackData(trackLiveActivityShow);
        }
    }

    public void updateCampaign(int position, CampaignModel.Campaign campaign) {
        // Replaces in place and notifies a single change, so the item count, and with it
        // BannerLayout's dot count, stays the same.
        if(this.campaigns != null && this.campaigns.size() > position) {
            this.campaigns.set(position, campaign);
            this.notifyItemChanged(position);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds every view a banner card can show; onBindViewHolder decides their visibility per
     * campaign.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView itemImage;
        public SimpleDraweeView userHead;
        public TextView textFirst;
        public TextView textSecond;

        public SimpleDraweeView pkPlayerAHead;
        public TextView pkPlayerAScore;
        public SimpleDraweeView pkPlayerBHead;
        public TextView pkPlayerBScore;


        public BannerViewHolder(View itemView) {
            super(itemView);
            this.itemImage = itemView.findViewById(R.id.item_image_view);
            this.userHead = itemView.findViewById(R.id.campaign_user_head);
            this.textFirst = itemView.findViewById(R.id.campaign_text_first);
            this.textSecond = itemView.findViewById(R.id.campaign_text_second);
            this.pkPlayerAHead = itemView.findViewById(R.id.pk_player_a_head);
            this.pkPlayerAScore = itemView.findViewById(R.id.pk_player_a_score);
            this.pkPlayerBHead = itemView.findViewById(R.id.pk_player_b_head);
            this.pkPlayerBScore = itemView.findViewById(R.id.pk_player_b_score);
        }

        public static BannerViewHolder create(ViewGroup parent) {
            // Inflated with attachToRoot false because the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_banner_item, parent, false);
            return new BannerViewHolder(view);
        }
    }
}
