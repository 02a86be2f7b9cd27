/*
 * Feeds a ViewPager from a list of prebuilt page views with matching titles. instantiateItem adds
 * the view at a position to the container and returns that same view as the page key. That is why
 * isViewFromObject compares by identity and why destroyItem removes the view again.
 */
package com.quavatro.cyvozo.business.room.bottomvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class GitfsPageAdapter extends PagerAdapter {
    public ArrayList<View> pageViews;
    public String[] pageTitles;

    public GitfsPageAdapter(ArrayList<View> pageViews, String[] pageTitles) {
        this.pageViews = pageViews;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        ArrayList<View> arrayList = this.pageViews;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.pageViews.get(position));
        return this.pageViews.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed in parallel with pageViews, so the array needs at least as many
        // entries as there are pages.
        return this.pageTitles[position];
    }
}
