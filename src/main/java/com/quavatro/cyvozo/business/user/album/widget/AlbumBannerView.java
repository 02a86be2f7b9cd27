/*
 * Shows a user's album as a full-width square banner and reports page changes and taps to an
 * AlbumBannerListener. setData records the real item count and feeds the adapter. It shows the
 * view for a non-empty list and hides it for a null or empty one; looping is stopped in both
 * cases. The adapter turns pager positions into item indexes before they reach the listener,
 * together with the stored count.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumBannerView extends BaseBannerView<AlbumItem> {

    public AlbumBannerListener listener;
    /**
     * The real number of items, kept here because the adapter reports a multiplied count for
     * looping.
     */
    public int itemCount;

    public interface AlbumBannerListener {

        void onPageChanged(int count, int position);

        void onItemClick(int position);
    }

    public AlbumBannerView(Context context, AlbumBannerListener listener) {
        this(context);
        this.listener = listener;
    }

    public AlbumBannerView(Context context) {
        super(context);
    }


    @Override
    public void initView() {
        super.initView();
    }



    @Override
    public int getReallyHeight() {
        // The height equals the screen width, which makes the banner square.
        return getReallyWidth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bd;
    }

    @Override
    public BannerBasePagerAdapter<AlbumItem> createAdapter() {
        // The context must be an Activity, or this cast throws ClassCastException.
        return new AlbumBannerAdapter((Activity) getContext(), getReallyWidth(), getReallyHeight());
    }

    private int getReallyWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }


    public void setSquareSize(int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = size;
        params.height = size;
        viewPager.setLayoutParams(params);
        viewPager.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (listener != null) {
            // The adapter converts the looped pager index into an index within the items before it
            // is reported with itemCount.
            int realPosition = adapter.getRealPosition(position);
            listener.onPageChanged(itemCount, realPosition);
        }
    }

    public void setAlbumBannerModels(ArrayList<AlbumItem> albumBannerModels) {
        setData(albumBannerModels);
    }

    @Override
    public void setData(List<AlbumItem> albumBannerModels) {

        // This is counted before setItems, and a null list counts as 0, so onPageSelected reports
        // the right total.
        itemCount = albumBannerModels != null ? albumBannerModels.size() : 0;

        adapter.setItems(albumBannerModels);

        if (albumBannerModels != null && albumBannerModels.size() > 0) {
            setVisibility(VISIBLE);
            // The base indicator is hidden; the position is reported only through the listener.
            indicator.setVisibility(GONE);
            stopLoop2();
        } else {
            stopLoop2();
            setVisibility(GONE);
        }
    }
}
