/*
 * Binds a large-picture feed ad to a row of the article detail list: the ad's title, its first
 * valid image, and a call-to-action button whose label depends on the ad's interaction type.
 * onBindData acts only on SSFeedDetailAd items. bindData then registers the row and the button
 * with the SDK for clicks and, in the download case, attaches a listener that rewrites the button
 * as the download progresses. Because holders are recycled, the shared listener map in
 * TTAdManagerHolder records which listener belongs to this holder, and outdated listeners check it
 * and do nothing.
 */
package com.pelvonia.amino.star.advertise.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.star.advertise.TTAdManagerHolder;
import com.pelvonia.amino.star.article.detail.ArticleDetailItemEntity;
import com.pelvonia.amino.star.article.detail.ArticleDetailListBaseViewHolder;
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

public class ArticleDetailLargePicViewHolder extends ArticleDetailListBaseViewHolder {

    TextView tvAdTitle;
    ImageView ivAdPic;
    TextView tvCheckDetail;
    View header;

    private Context mContext;

    private RequestManager mRequestManager;

    public ArticleDetailLargePicViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        // Glide requests are tied to the view's context, so image loads into ivAdPic follow that
        // context's lifecycle.
        mRequestManager = Glide.with(mContext);
        header = getView(R.id.tt_ad_header);
        // The ad header is hidden once here and is not made visible anywhere else in this class.
        header.setVisibility(View.GONE);
        tvAdTitle = getView(R.id.tvAdTitle);
        ivAdPic = getView(R.id.ivAdImage);
        tvCheckDetail = getView(R.id.tvAdCheckDetail);
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        return super.setAdapter(adapter);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity item) {
        super.onBindData(item);
        // Items of any other type keep only what the base class bound.
        if (item instanceof SSFeedDetailAd) {
            SSFeedDetailAd ssFeedAd = (SSFeedDetailAd) item;
            TTFeedAd ttFeedAd = ssFeedAd.getTtFeedAd();
            bindData(this, ttFeedAd);
            // Cancelling the previous request and clearing the drawable first stops a recycled row
            // from showing the last ad's picture, or a late load landing over the new one; if
            // there is no valid image, the view stays empty.
            mRequestManager.clear(ivAdPic);
            ivAdPic.setImageDrawable(null);
            // Only the first image of the list is used.
            if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                TTImage img = ttFeedAd.getImageList().get(0);
                if (img != null && img.isValid()) {
                    mRequestManager.load(img.getImageUrl()).into(ivAdPic);
                }
            }
        }
    }

    private void bindData(final ArticleDetailLargePicViewHolder adViewHolder, TTFeedAd ad) {
        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        // The whole row counts as a normal click, while the button alone is passed as the creative
        // view.
        clickViewList.add(adViewHolder.itemView);

        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adViewHolder.tvCheckDetail);

        //注册视图
        ad.registerViewForInteraction((ViewGroup) adViewHolder.itemView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // Both click paths log the same event against the last recorded activity and skip
                // logging when none is recorded.
                if (ttNativeAd != null && !CollectionUtils.isEmpty(ActivityCollector.activities)) {
                    int index = ActivityCollector.activities.size();
                    TrackerUtility.leaveTrace(ActivityCollector.activities.get(index - 1), "ttad_item_click", "ttad_item_click");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null && !CollectionUtils.isEmpty(ActivityCollector.activities)) {
                    int index = ActivityCollector.activities.size();
                    TrackerUtility.leaveTrace(ActivityCollector.activities.get(index - 1), "ttad_item_click", "ttad_item_click");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {

            }
        });

        adViewHolder.tvAdTitle.setText(ad.getTitle());

        final TextView adCreativeButton = adViewHolder.tvCheckDetail;
        // Removing this holder's old entry first makes isValid false for any listener attached
        // during an earlier bind, so downloads from a previous ad can no longer rewrite the
        // button; only case 4 puts a new entry back.
        TTAdManagerHolder.getTTAppDownloadListenerMap().remove(adViewHolder);

        int interactionType = ad.getInteractionType();
        // Case 4 gets a download label, a download icon and a progress listener; cases 2 and 3
        // share one label and icon; case 5 gets a label with no icon; any other type hides the
        // button.
        switch (interactionType) {
            case 4:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("立即下载");
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ttad_ic_download, 0);
                // The download activity is set only when the view's context is itself an Activity.
                if (mContext instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) mContext);
                }
                bindDownloadListener(adCreativeButton, adViewHolder, ad);
                bindDownLoadStatusController(adViewHolder, ad);
                break;
            case 2:
            case 3:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("查看详情");
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ttad_ic_check_detail, 0);
                break;
            case 5:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("立即拨打");
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    0, 0);
                break;
            default:
                adCreativeButton.setVisibility(View.GONE);
        }
    }


    private void bindDownloadListener(final TextView adCreativeButton,
                                      final ArticleDetailLargePicViewHolder adViewHolder, final TTFeedAd ad) {
        // Each callback returns early unless it is still the listener registered for this holder,
        // so a listener left over from an earlier bind changes nothing.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("立即下载");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_now));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ttad_ic_download, 0);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // A non-positive total shows 0% and avoids dividing by zero; otherwise, for
                // example, 512 of 2048 bytes shows 512 * 100 / 2048 = 25%, rounded down by long
                // division.
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("已下载: 0%");
                } else {
                    adCreativeButton.setText("已下载: " + (currBytes * 100 / totalBytes) + "%");
                }
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_progress));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // Same percentage rule as onDownloadActive, with the paused label.
                if (totalBytes <= 0L) {
                    adCreativeButton.setText("已暂停: 0%");
                } else {
                    adCreativeButton.setText("已暂停: " + (currBytes * 100 / totalBytes) + "%");
                }
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_progress));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("重新下载");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_now));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ttad_ic_download, 0);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击打开");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_install));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击安装");
                adCreativeButton.setTextColor(ContextCompat.getColor(adCreativeButton.getContext(),
                    R.color.ttad_download_install));
                adCreativeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Compares by identity with the map entry, so it also fails once bindData removes the
            // entry or the holder key drops out of the weak map.
            private boolean isValid() {
                return TTAdManagerHolder.getTTAppDownloadListenerMap().get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        // Stored after being attached to the ad; the next bind of this holder removes or replaces
        // it.
        TTAdManagerHolder.getTTAppDownloadListenerMap().put(adViewHolder, downloadListener);
    }

    private void bindDownLoadStatusController(ArticleDetailLargePicViewHolder adViewHolder, TTFeedAd ad) {
    }


    private void showToast(String text) {
        HqToastUtils.showToast(text);
    }
}
