/*
 * Feeds banner items to a pager. Each page is a holder that inflates a fixed layout and loads the
 * item's picture into a drawee view sized to the adapter's width and height. With two or more
 * items the reported count is fifty times the item count, so a page index is then not an item
 * index.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;

import app.fresco.util.PicLoadUtils;

public class HomeBannerAdapter extends BannerBasePagerAdapter<HomeBannerItemModel> {
    public LayoutInflater inflater;

    public HomeBannerAdapter(Activity context, int w, int h) {
        super(w, h);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder<HomeBannerItemModel> createItemHolder() {
        return new BannerViewHolder(inflater, pageSize, offset);
    }

    @Override
    public int getCount() {
        // Example: 3 items report 150 pages, 1 item reports 1 and an empty list reports 0, so a
        // single banner gives only one page.
        int count = getItems().size();
        if (count > 1) {
            count = count * 50;
        }
        return count;
    }

    public static class BannerViewHolder extends ItemHolder<HomeBannerItemModel> {
        public SimpleDraweeView photoView;


        public BannerViewHolder(LayoutInflater inflater, int w, int h) {
            super(inflater, w, h);
            setImageSize(w, h);
        }

        @Override
        public void initView(View view) {
            if (view == null) return;
            photoView = (SimpleDraweeView) view.findViewById(R.id.photo_show);
        }

        @Override
        public void bindData(HomeBannerItemModel data, int position) {
            // A null item returns before loading, so the view keeps whatever picture it showed
            // before.
            if (data == null) return;
            PicLoadUtils.loadPicSized(data.pic, photoView, R.drawable.fg, this.position, tag);
        }


        public final void setImageSize(int width, int height) {
            // A zero or negative size falls back to MATCH_PARENT, so the picture then fills its
            // parent in that direction.
            if (width <= 0) width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (height <= 0) height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (photoView != null) {
                // The cast assumes photoView sits in a RelativeLayout; existing params are reused
                // and only their size changes.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                if (params == null)
                    params = new RelativeLayout.LayoutParams(width, height);
                params.width = width;
                params.height = height;
                photoView.setLayoutParams(params);
            }

        }

        @Override
        public int getLayoutId() {
            return R.layout.hw;
        }
    }
}
