/*
 * ViewPager adapter that creates one EmojiPageView per page group, tags it with its position and
 * fills it with that group's emojis. EmojiWallView relies on the tag to find pages, and on
 * getItemPosition to drop pages when the group list shrinks.
 */
package com.quavatro.cyvozo.wall;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.req.EmojiResourceModel;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends PagerAdapter {

    public List<List<EmojiResourceModel>> pages = new ArrayList<>();

    public EmojiWallView.WallConfig wallConfig;

    public EmojiAdapter(EmojiWallView.WallConfig config) {
        this.wallConfig = config;
    }

    public void setPages(List<List<EmojiResourceModel>> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EmojiPageView pageView = new EmojiPageView(container.getContext(), this.wallConfig);
        // The position tag is how EmojiWallView later finds this page with findViewWithTag.
        pageView.setTag(position);
        container.addView(pageView);
        pageView.setData(pages.get(position));
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages whose position no longer exists are destroyed on notifyDataSetChanged: shrinking
        // from 3 groups to 1 removes the pages tagged 1 and 2. All other pages keep the default
        // unchanged result.
        int position = (int) ((EmojiPageView) object).getTag();
        if (position >= pages.size()) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
