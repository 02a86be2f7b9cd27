/*
 * Builds one banner view sized to the full screen width at a 375:90 aspect, shows a banner image
 * in it and, on tap, logs analytics and routes to the banner's link. createBannerView must run
 * first, since it binds ivCover and computes the width and height that bindData hands to the image
 * loader; bindData stores the banner that onClick later reads.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.LiveListModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

public class LiveListBannerHolder implements View.OnClickListener {

    @BindView(R.id.iv_item_star_cover)
    ImageView ivCover;

    /**
     * Pixel size of the banner, zero until createBannerView runs.
     */
    private int width;
    private int height;
    private LiveListModel.Banner mBanner;

    public View createBannerView(Context context, ViewGroup parent) {
        View bannerView = LayoutInflater.from(context).inflate(R.layout.item_live_banner, parent, false);
        ButterKnife.bind(this, bannerView);

        width = DisplayUtil.getScreenWidth(bannerView.getContext());
        // Integer division keeps a 375:90 ratio; a 1080 px wide screen gives 1080 * 90 / 375 =
        // 259.
        height = width * 90 / 375;

        bannerView.getLayoutParams().width = width;
        bannerView.getLayoutParams().height = height;
        bannerView.setOnClickListener(this);

        return bannerView;
    }

    public void bindData(LiveListModel.Banner banner) {
        this.mBanner = banner;
        // The 750 and 180 passed here have the same 375:90 proportion as width and height.
        ImageUtils.loadImage(ivCover, mBanner.getImg_url(), width, height, 750, 180, banner.getBg_color());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Relies on bindData having already stored a banner; a banner with an empty link makes the
        // tap do nothing.
        final String link = mBanner.getLink();

        if (TextUtils.isEmpty(link)) {
            return;
        }

        Context context = ivCover.getContext();

        if (context == null) {
            return;
        }

        /****************growingIO 标签统计***************/
        TrackerUtility.leaveTrace((FragmentActivity) v.getContext(), "LiveListEnterBanner", "LiveListEnterBanner");
        /****************友盟统计***************/
        MobclickAgent.onEvent(v.getContext(), "LiveListEnterBanner");

        RouteUtil.parseIntentUrl(context, link);
    }
}
