/*
 * Supplies the pages for the album banner. Each page inflates the bh layout and loads one
 * AlbumItem's picture into a drawee view. With more than one item the reported count is
 * multiplied, so the pager can be swiped far in either direction. The base adapter then maps pager
 * positions back to real items.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import app.fresco.util.PicLoadUtils;

public class AlbumBannerAdapter extends BannerBasePagerAdapter<AlbumItem> {
    public LayoutInflater inflater;

    public AlbumBannerAdapter(Activity context, int width, int height) {
        super(width, height);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder<AlbumItem> createItemHolder() {
        return new AlbumBannerHolder(inflater, pageSize, offset);
    }

    @Override
    public int getCount() {
        // With 3 items the pager sees 300 pages. With 0 or 1 item the count is returned as is, so
        // a single photo cannot be swiped.
        int count = getItems().size();
        if (count > 1) {
            count = count * 100;
        }
        return count;
    }

    public static class AlbumBannerHolder extends ItemHolder<AlbumItem> {
        public SimpleDraweeView photoView;

        public AlbumBannerHolder(LayoutInflater inflater, int pageSize, int offset) {
            super(inflater, pageSize, offset);
        }

        @Override
        public void initView(View view) {
            // This checks the holder's own view field, not the parameter, and leaves photoView
            // null when that field is unset.
            if (this.view == null) {
                return;
            }
            photoView = (SimpleDraweeView) this.view.findViewById(R.id.photo_pager_item_view);
        }

        @Override
        public void bindData(AlbumItem data, int position) {
            if (data == null) {
                return;
            }
            // The loader gets the holder's position and tag fields, not this method's position
            // argument.
            PicLoadUtils.loadPicSized(data.pic, photoView, R.drawable.fg, this.position, this.tag);
        }

        @Override
        public int getLayoutId() {
            return R.layout.bh;
        }
    }

}
