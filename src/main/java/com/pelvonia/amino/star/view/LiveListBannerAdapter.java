/*
 * Pager adapter for the live list's banner. createItemHolder builds each page's BannerViewHolder
 * from the shared inflater and the base class's pageSize and offset. Each holder uses the
 * item_live_banner layout, finds its cover view in initView, and in bindData loads the banner's
 * image URL into that view with a default placeholder.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvonia.amino.star.model.LiveListModel;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;

public class LiveListBannerAdapter extends BannerBasePagerAdapter<LiveListModel.Banner> {

    private LayoutInflater mInflater;

    public LiveListBannerAdapter(Context context, int picWidth, int picHeight) {
        super(picWidth, picHeight);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder<LiveListModel.Banner> createItemHolder() {
        // pageSize and offset are passed as the holder's width and height arguments.
        return new BannerViewHolder(mInflater, pageSize, offset);
    }

    public static class BannerViewHolder extends ItemHolder<LiveListModel.Banner> {

        private SimpleDraweeView ivCover;

        /**
         * setImageSize only changes ivCover's layout params if initView has already set ivCover.
         * Otherwise nothing changes.
         */
        BannerViewHolder(LayoutInflater inflater, int picWidth, int picHeight) {
            super(inflater, picWidth, picHeight);
            setImageSize(picWidth, picHeight);
        }

        @Override
        public void initView(View view) {
            // A null view leaves ivCover null, and bindData then skips loading.
            if (view == null) {
                return;
            }
            ivCover = view.findViewById(R.id.photo_show);
        }

        @Override
        public void bindData(LiveListModel.Banner data, int position) {
            // Null data, or a cover view that was never found, loads nothing and leaves the page
            // as it was.
            if (data == null) {
                return;
            }
            if (ivCover != null) {
                LoadPicUtils.loadPic(data.getImg_url(),ivCover, R.drawable.default_icon_3,position, tag);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_banner;
        }

        /**
         * A width or height of zero or less falls back to MATCH_PARENT; (0, 300) gives full width
         * and a height of 300. Existing params must be RelativeLayout.LayoutParams, or the cast
         * throws. Missing params are created with the chosen sizes.
         */
        private void setImageSize(int picWidth, int picHeight) {
            if (picWidth <= 0) {
                picWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (picHeight <= 0) {
                picHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (ivCover != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
                }

                layoutParams.width = picWidth;
                layoutParams.height = picHeight;

                ivCover.setLayoutParams(layoutParams);
            }
        }
    }


}
