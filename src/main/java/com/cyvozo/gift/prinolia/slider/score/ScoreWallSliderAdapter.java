/*
 * Gives a ViewPager one ScoreWallPageView per page of gifts, and every page shares the same size
 * config and listener. Each page view is tagged with its position, so the container can find it
 * with findViewWithTag.
 */
package com.cyvozo.gift.prinolia.slider.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import tracking.PrinoLiaCounter;
import gift.callback.wall.PrinoLiaListener;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.List;

public class ScoreWallSliderAdapter extends PagerAdapter {
    public Context context;

    public List<List<GiftModel>> pages;

    public PrinoLiaListener listener;

    public PrinoLiaCounter sizeConfig;

    /**
     * This page index is fixed at construction. getItemPosition reports its view as POSITION_NONE,
     * so notifyDataSetChanged makes the pager destroy and recreate only that page while the others
     * stay as they are.
     */
    public int selectedPage;

    public ScoreWallSliderAdapter(Context context, PrinoLiaCounter sizeConfig, PrinoLiaListener listener, int selectedPage) {
        this.context = context;
        this.sizeConfig = sizeConfig;
        this.listener = listener;
        this.selectedPage = selectedPage;
    }

    public void setPages(List<List<GiftModel>> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With null or empty pages the count is 0, so the pager does not call instantiateItem
        // before setPages supplies a list.
        if (ListUtils.isEmpty(this.pages)) {
            return 0;
        }
        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        if (this.selectedPage == ((Integer) view.getTag()).intValue()) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page reads its gifts when it is created. Later changes reach it only through a new
        // instance or a direct setData call.
        ScoreWallPageView view = new ScoreWallPageView(this.context, this.sizeConfig, this.listener);
        view.setTag(position);
        container.addView(view);
        view.setData(pages.get(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
