/*
 * Pages through a list of ImageViews supplied by the caller. Each page's view is added to the
 * pager container when the page is created and removed when it is destroyed. The page object is
 * the view itself, and isViewFromObject matches the two by identity. The list is stored by
 * reference.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private List<ImageView> images;

    public ImageViewPagerAdapter(List<ImageView> image) {
        images = image;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the list size, so the position stays below it and the remainder equals
        // the position. For example, with 3 images, 2 % 3 = 2.
        int newPosition = position % images.size();
        ImageView imageView = images.get(newPosition);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int newPosition = position % images.size();
        container.removeView(images.get(newPosition));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
