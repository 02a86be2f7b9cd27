/*
 * Auto-scrolling banner strip for the live list, built on BaseBannerView: getReallyHeight sizes it
 * to screen width at 375:90 and stores both sizes for createAdapter, item taps log analytics and
 * route to the banner link, and the loop runs only with more than one item. When the context is a
 * LifecycleOwner, pausing stops the loop and resuming restarts it; setData also schedules a
 * restart 200 ms later.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.LiveListModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LiveListBannerView extends BaseBannerView<LiveListModel.Banner> implements LifecycleObserver {

    /**
     * Zero until getReallyHeight runs; a 1080 px wide screen gives 1080 by 259.
     */
    private int mWidth;
    private int mHeight;

    public LiveListBannerView(Context context) {
        super(context);
        attachLifecycle(context);
    }

    /**
     * Without a LifecycleOwner context the view never receives the onPause and onResume calls
     * below.
     */
    private void attachLifecycle(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * The width and height set here are read by createAdapter. If the adapter were created
     * before this runs, it would get zeros.
     */
    @Override
    public int getReallyHeight() {
        mWidth = DisplayUtil.getScreenWidth(getContext());
        mHeight = mWidth * 90 / 375;
        return mHeight;
    }

    @Override
    public BannerBasePagerAdapter<LiveListModel.Banner> createAdapter() {
        return new LiveListBannerAdapter(getContext(), mWidth, mHeight);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Takes the item from the adapter's current list, so position must index into that list.
        final LiveListModel.Banner banner = adapter.getItems().get(position);
        if (banner == null) {
            return;
        }

        final String link = banner.getLink();

        if (TextUtils.isEmpty(link)) {
            return;
        }

        // The view's own context is used only when the banner's context is null.
        Context context = this.context == null ? view.getContext() : this.context;

        if (context == null) {
            return;
        }
        /****************growingIO 标签统计***************/
        if (context instanceof Activity) {
            TrackerUtility.leaveTrace((Activity) context, "LiveListEnterBanner", "LiveListEnterBanner");
        }
        /****************友盟统计***************/
        MobclickAgent.onEvent(context, "LiveListEnterBanner");

        RouteUtil.parseIntentUrl(context, link);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stopLoop2();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        doStartLoop();
    }

    private void doStartLoop() {
        //只有一张图片不执行轮播，
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Stopping first means every call restarts the loop from a stopped state, whether it comes
        // from resume or from setData.
        stopLoop2();
        startLoop2();
    }

    @Override
    public void setData(List<LiveListModel.Banner> data) {
        super.setData(data);

        // The posted task checks the adapter count when it runs, 200 ms after super.setData, so
        // data with one item or fewer starts no loop.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                doStartLoop();
            }
        }, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_list_banner;
    }
}
