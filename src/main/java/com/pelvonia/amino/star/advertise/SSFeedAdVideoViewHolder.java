/*
 * Binds a feed ad that carries its own video view into a thread-list row styled like a user post.
 * After the base binding, onBindData fills the header from the ad, registers click targets, sets a
 * video listener, and puts the ad's view into the flVideo frame. The action button follows the
 * interaction type; for type 4 a download listener is stored in the shared map from
 * TTAdManagerHolder, keyed by this holder. Each bind removes that entry first, so older listeners
 * stop updating the button. setAdapter casts its argument to StarThreadListAdapter without a
 * check.
 */
package com.pelvonia.amino.star.advertise;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.star.adapter.threadList.StarThreadListAdapter;
import com.pelvonia.amino.star.adapter.threadList.ThreadListBaseViewHolder;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.ss.tk.oas.TTAppDownloadListener;
import com.ss.tk.oas.TTFeedAd;
import com.ss.tk.oas.TTImage;
import com.ss.tk.oas.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class SSFeedAdVideoViewHolder extends ThreadListBaseViewHolder {

    TextView tvAdTitle;
    ImageView ivAdPic;
    TextView tvCheckDetail;
    FrameLayout flVideoView;


    StarAvatarView starAvatar;
    TextView tvNickName;
    TextView tvTime;
    TextView tvSource;
    LevelView ivLevel;
    StarOwnerView ivStarOwner;
    BadgesView ivStarBadges;
    SexTagView ivSex;
    /**
     * Set only in setAdapter, so it stays null until the adapter has been given to this holder.
     */
    protected StarThreadListAdapter threadListAdapter;

    private Context mContext;
    private RequestManager mRequestManager;

    public SSFeedAdVideoViewHolder(View itemView, int viewType) {
        super(itemView, viewType);

        mContext = itemView.getContext();
        mRequestManager = Glide.with(mContext);
        tvAdTitle = getView(R.id.tvAdTitle);
        ivAdPic = getView(R.id.ivAdImage);
        tvCheckDetail = getView(R.id.tvAdCheckDetail);
        flVideoView = getView(R.id.flVideo);
        starAvatar = getView(R.id.iv_thread_list_item_avatar);
        tvNickName = getView(R.id.iv_thread_list_item_nick_name);
        tvTime = getView(R.id.tv_thread_list_item_release_time);
        tvSource = getView(R.id.tv_thread_list_item_focus_star_name);
        ivLevel = getView(R.id.iv_thread_list_item_level);
        ivStarOwner = getView(R.id.iv_thread_list_item_star_owner);
        ivStarBadges = getView(R.id.iv_thread_list_item_star_badges);
        ivSex = getView(R.id.iv_thread_list_item_sex);
    }

    @Override
    public void onBindData(StarThreadsDetailModel threadListModel) {
        super.onBindData(threadListModel);
        // Models other than SSFeedAd get only the base binding; the cast below relies on this
        // check.
        if (threadListModel instanceof SSFeedAd) {
            TTFeedAd ssFeedAd = ((SSFeedAd) threadListModel).getTtFeedAd();
            bindData(this, ssFeedAd);
            // Each bind installs a fresh listener whose callbacks are all empty, so load, error,
            // start, pause and resume events change nothing in the row.
            ssFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {

                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {

                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {

                }
            });
            // When flVideoView is null the ad's view is not placed anywhere.
            if (flVideoView != null) {
                View adView = ssFeedAd.getAdView();
                // A view can have only one parent, and adding one still attached elsewhere would
                // throw, so an attached ad view is left alone and this frame keeps its current
                // children. Otherwise the frame is emptied first so a recycled row does not keep
                // the previous ad's view beside the new one.
                if (adView != null && adView.getParent() == null) {
                    flVideoView.removeAllViews();
                    flVideoView.addView(adView);
                }
            }
        }
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // Unchecked cast: an adapter that is not a StarThreadListAdapter throws ClassCastException
        // here, before the base class sees it.
        this.threadListAdapter = (StarThreadListAdapter) adapter;
        return super.setAdapter(adapter);
    }

    private void showToast(String msg) {
        HqToastUtils.showToast(msg);
    }

    /**
     * 将TTFeedAd绑定到ViewHolder上
     *  @param holder view holder
     * @param ad     TTFeedAd
     */
    private void bindData(SSFeedAdVideoViewHolder holder,
                          final TTFeedAd ad) {
        //为视图绑定上ad要展示内容
        List<View> clickViewList = new ArrayList<>();
        // The whole row is registered as a click view and the action button as a creative view;
        // both kinds of click log the same tracking event.
        clickViewList.add(holder.itemView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.tvCheckDetail);


        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Logging goes to the last activity in ActivityCollector.activities; the emptiness
                // check keeps size - 1 from becoming -1, and a null ad skips it.
                if (ad != null && !CollectionUtils.isEmpty(ActivityCollector.activities)) {
                    int size = ActivityCollector.activities.size();
                    TrackerUtility.leaveTrace(ActivityCollector.activities.get(size - 1), "ttad_item_click", "ttad_item_click");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null && !CollectionUtils.isEmpty(ActivityCollector.activities)) {
                    int size = ActivityCollector.activities.size();
                    TrackerUtility.leaveTrace(ActivityCollector.activities.get(size - 1), "ttad_item_click", "ttad_item_click");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
        holder.tvNickName.setText(ad.getTitle());
        holder.tvAdTitle.setText(ad.getDescription());

        // page is inherited: on 0 the row hides the time and shows a fixed source label, otherwise
        // it hides the source and shows a fixed time label.
        if (page == 0) {
            holder.tvTime.setVisibility(View.GONE);
            holder.tvSource.setVisibility(View.VISIBLE);
            holder.tvSource.setText("星际贸易中心");
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvSource.setVisibility(View.GONE);
            holder.tvTime.setText("刚刚");
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            // Set only for a present, valid icon, at size 30, with the background colour from the
            // inherited threadListItem.
            holder.starAvatar.setAvatarUrl(icon.getImageUrl(), 30, null, threadListItem.avatarBgColor);
        }
        holder.ivSex.setSexType(2);

        // The level icon is hidden on page 0, otherwise shown with a fixed icon URL.
        if (page == 0) {
            holder.ivLevel.setVisibility(View.GONE);
        } else {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setIcon("http://img.cdn.example/image/MTU0NTk5MDc3MjA4MzY5MjA1MCMzNzgjaW1hZ2U=");
        }


        // Hidden on every bind, which also resets a row reused from a real post.
        holder.ivStarBadges.setVisibility(View.GONE);
        holder.ivStarOwner.setVisibility(View.GONE);

        TextView tvCheckDetail = holder.tvCheckDetail;
        // Removing this holder's entry makes isValid false for a listener from an earlier bind;
        // only case 4 puts a new entry back.
        TTAdManagerHolder.getTTAppDownloadListenerMap().remove(holder);

        // 按广告交互类型设置按钮
        switch (ad.getInteractionType()) {
            case 4:
                if (mContext instanceof Activity) {
                    // The ad is given an activity only when the row's context is one.
                    ad.setActivityForDownloadApp((Activity) mContext);
                }
                tvCheckDetail.setVisibility(View.VISIBLE);
                tvCheckDetail.setText("立即下载");
                tvCheckDetail.setTextColor(ContextCompat.getColor(tvCheckDetail.getContext(), R.color.ttad_download_now));
                // Attached after the initial label and colour are set, so later download callbacks
                // overwrite them.
                bindDownloadListener(tvCheckDetail, holder, ad);
                bindDownLoadStatusController(holder, ad);
                break;
            case 5:
                tvCheckDetail.setVisibility(View.VISIBLE);
                tvCheckDetail.setText("立即拨打");
                tvCheckDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvCheckDetail.setTextColor(ContextCompat.getColor(tvCheckDetail.getContext(), R.color.ttad_download_now));
                break;
            case 2:
            case 3:
                tvCheckDetail.setVisibility(View.VISIBLE);
                tvCheckDetail.setText("查看详情");
                tvCheckDetail.setTextColor(ContextCompat.getColor(tvCheckDetail.getContext(), R.color.ttad_download_now));
                tvCheckDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ttad_ic_check_detail, 0);
                break;
            default:
                tvCheckDetail.setVisibility(View.GONE);
        }
    }

    private void bindDownloadListener(TextView tvCheckDetail1,
                                      SSFeedAdVideoViewHolder adViewHolder,
                                      TTFeedAd ad) {
        final TextView adCreativeButton = tvCheckDetail1;

        // Every callback returns early unless isValid holds, so only the listener currently stored
        // for this holder changes the button.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("立即下载");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_now));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ttad_ic_download, 0);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("已下载: 0%");
                } else {
                    // Long integer division rounds down, and the totalBytes <= 0 branch avoids
                    // dividing by zero: 250 of 1000 bytes gives 250 * 100 / 1000 = 25%.
                    adCreativeButton.setText("已下载: " + (currBytes * 100 / totalBytes) + "%");
                }
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_progress));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("已暂停: 0%");
                } else {
                    adCreativeButton.setText("已暂停: " + (currBytes * 100 / totalBytes) + "%");
                }
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_progress));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("重新下载");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_now));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ttad_ic_download, 0);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击打开");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_install));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击安装");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(), R.color.ttad_download_install));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            private boolean isValid() {
                // Identity comparison against the map entry for this holder; removing or replacing
                // that entry silences this listener.
                return TTAdManagerHolder.getTTAppDownloadListenerMap().get(adViewHolder) == this;
            }
        };

        // The listener reaches the ad before the map, so a callback arriving between these lines
        // fails isValid and is ignored.
        ad.setDownloadListener(downloadListener);
        TTAdManagerHolder.getTTAppDownloadListenerMap().put(adViewHolder, downloadListener);
    }

    private void bindDownLoadStatusController(SSFeedAdVideoViewHolder adViewHolder, TTFeedAd ad) {
    }
}
