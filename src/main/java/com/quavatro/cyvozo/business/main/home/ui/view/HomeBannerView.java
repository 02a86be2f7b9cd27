/*
 * Home page banner carousel built on BaseBannerView that sizes the pager from the screen width,
 * supplies a HomeBannerAdapter and reports analytics. Each selected page sends a show event
 * through onPageSelected and trackShow. Each tap opens the item's jmp_url and sends a click event
 * through trackClick. Both events carry the banner id, a live id pulled from the jump link, the
 * optional tag set through setHomeTagModel and a 1-based position. In medal mode a click sends
 * only a separate medal event.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.user.UserActionHandler;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeBannerAdapter;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackApplyMedalBannerClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBannerClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBannerShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

/***
 * 广告图View
 */
public class HomeBannerView extends BaseBannerView<HomeBannerItemModel> {

    public HomeRecommendTagModel tagModel;

    public boolean medalMode;

    /**
     * medalMode is assigned after this(context) returns, so code run by the base constructor still
     * sees it as false.
     */
    public HomeBannerView(Context context, boolean medalMode) {
        this(context);
        this.medalMode = medalMode;
    }

    /**
     * Screen width minus 30 dp; for example, a 1080 px wide screen at density 3 gives 1080 - 90 =
     * 990 px.
     */
    private int getReallyWidth() {//banner图的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (dm.widthPixels - AndroidUnit.DP.toPx(30));
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getReallyHeight() {
        // Uses a fixed aspect ratio of 4.31 to 1, truncated; the 990 px width above gives 229 px.
        return (int) (getReallyWidth() / 4.31f);//Banner图的高度
    }

    public HomeBannerView(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.hv;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item is opened with "ticker" as the source argument, and the same item is then
        // tracked.
        ServiceLocator.get(UserActionHandler.class).openPage(getContext(), adapter.getItems().get(position).jmp_url,"ticker");
        HomeBannerItemModel homeBannerItemModel = adapter.getItems().get(position);
        trackClick(homeBannerItemModel, position);
    }

    @Override
    public void setViewPagerHeight(int height) {
        RelativeLayout.LayoutParams viewPagerParam = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager gets 10 dp more than the requested height; for example, 229 px at density 3
        // becomes 259 px.
        viewPagerParam.height = height + DensityUtils.dpToPx(getContext(), 10);
        viewPager.setLayoutParams(viewPagerParam);
    }

    @Override
    public BannerBasePagerAdapter<HomeBannerItemModel> createAdapter() {
        // The context must be an Activity, otherwise this cast throws.
        return new HomeBannerAdapter((Activity) getContext(), getReallyWidth(), getReallyHeight());
    }

    public void clearData() {
        // Does nothing before the adapter exists; once it does, an empty list goes through
        // setData.
        if (this.adapter != null) {
            this.setData(new ArrayList<HomeBannerItemModel>());
        }
    }

    /**
     * Returns the value after "audioliveid=" up to the next "&", or "" when the link is empty or
     * lacks the key. The key is 12 characters long, hence substring(12). For example,
     * "a?audioliveid=123&b=1" gives temp "audioliveid=123&b=1", endPos 15 and "123".
     */
    public final String extractLiveId(String jumpool) {
        if (TextUtils.isEmpty(jumpool)) {
            return "";
        }
        int startPos = jumpool.indexOf("audioliveid=");//NON-NLS
        if (startPos < 0) return "";
        String temp = jumpool.substring(startPos);
        if (TextUtils.isEmpty(temp)) return "";
        int endPos = temp.indexOf("&");
        String idStr = "";
        if (endPos > 0)
            idStr = temp.substring(12, endPos);
        else
            idStr = temp.substring(12);
        return idStr;
    }

    public final void trackClick(HomeBannerItemModel itemData, int position) {
        if (itemData == null) {
            return;
        }
        if (medalMode) {
            TrackApplyMedalBannerClick click = new TrackApplyMedalBannerClick();
            Trackers.getInstance().sendTrackData(click);
        } else {
            TrackBannerClick myTrackBannerClick = new TrackBannerClick();
            myTrackBannerClick.banner_id = itemData.id + "";
            myTrackBannerClick.live_id = extractLiveId(itemData.jmp_url);
            if (tagModel != null) {
                myTrackBannerClick.tag_id = String.valueOf(tagModel.tagid);
                myTrackBannerClick.tag_name = tagModel.tag_name;
                myTrackBannerClick.tab_type = tagModel.tab_type;
            }
            // Positions are 0-based in the list and reported 1-based.
            myTrackBannerClick.pos = position + 1;
            IKLog.d("OrderTrackUtilsTag", myTrackBannerClick.toString());
            Trackers.getInstance().sendTrackData(myTrackBannerClick);
        }
    }

    /**
     * itemData must be non-null; onPageSelected checks this before calling.
     */
    public final void trackShow(HomeBannerItemModel itemData, int position) {
        TrackBannerShow myTrackBannerShow = new TrackBannerShow();
        myTrackBannerShow.banner_id = String.valueOf(itemData.id + "");
        myTrackBannerShow.live_id = extractLiveId(itemData.jmp_url);

        if (tagModel != null) {
            myTrackBannerShow.tag_id = String.valueOf(tagModel.tagid);
            myTrackBannerShow.tag_name = tagModel.tag_name;
            myTrackBannerShow.tab_type = tagModel.tab_type;
        }
        myTrackBannerShow.pos = position + 1;
        IKLog.d("OrderTrackUtilsTag", myTrackBannerShow.toString());

        Trackers.getInstance().sendTrackData(myTrackBannerShow);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        try {
            // Converts the pager position to an index in the item list. Any exception from the
            // lookup is printed and the show event is skipped.
            int realPos = adapter.getRealPosition(position);
            HomeBannerItemModel itemData = adapter.getItems().get(realPos);
            if (itemData != null) {
                trackShow(itemData, realPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(List<HomeBannerItemModel> bannerItems) {
        if (!ListUtils.isEmpty(bannerItems)) {
            if (bannerItems.size() > 1) {
                // Must be set before super.setData runs; for example, 4 items give loopBase 200. A
                // single item or an empty list leaves loopBase as it was.
                loopBase = bannerItems.size() * 50;
            }
        }

        super.setData(bannerItems);
    }

    public void setTabBannerModels(ArrayList<HomeBannerItemModel> mTabBannerModels) {
        setData(mTabBannerModels);
    }

    public void setHomeTagModel(HomeRecommendTagModel tagModel) {
        this.tagModel = tagModel;
    }
}
