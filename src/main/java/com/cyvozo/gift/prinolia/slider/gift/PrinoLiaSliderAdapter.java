/*
 * Serves pages of gifts to a ViewPager from the list given to setPages, and reports zero pages
 * while that list is null or empty. Each page view is tagged with its index as a decimal string,
 * the same string getItemTag returns. The container can therefore find a live page with
 * findViewWithTag and refresh it.
 */
package com.cyvozo.gift.prinolia.slider.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.page.PrinoLiaPageView;

import gift.callback.wall.PrinoLiaListener;

import modules.base.common.kit.app.utils.ListUtils;

import java.util.List;

/**
 * Pager adapter that builds one PrinoLiaPageView per page of gifts. The int constructor argument
 * is not stored.
 */
public class PrinoLiaSliderAdapter extends PagerAdapter {
    public Context context;
    public PrinoLiaSliderContainer.Builder mConfig;
    public PrinoLiaListener mPrinoLiaView;
    public List<List<GiftModel>> pages;

    public PrinoLiaSliderAdapter(Context context, PrinoLiaSliderContainer.Builder builder, PrinoLiaListener prinoLiaView, int currentPage) {
        this.context = context;
        this.mConfig = builder;
        this.mPrinoLiaView = prinoLiaView;
    }

    public List<List<GiftModel>> getPages() {
        return this.pages;
    }

    public List<GiftModel> getPage(int i) {
        List<List<GiftModel>> list;
        // Returns null for an empty or null page list and for an index at or past the end; the
        // index must not be negative.
        if (ListUtils.isEmpty(this.pages) || (list = this.pages) == null || i >= list.size()) {
            return null;
        }
        return this.pages.get(i);
    }

    public void setPages(List<List<GiftModel>> list) {
        this.pages = list;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object is the page view returned by instantiateItem, so removing it as a View undoes
        // that method's addView.
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return ListUtils.isEmpty(this.pages) ? 0 : this.pages.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        PrinoLiaPageView prinoLiaPageView = new PrinoLiaPageView(this.context, this.mConfig, this.mPrinoLiaView);
        prinoLiaPageView.setTag(getItemTag(i));
        viewGroup.addView(prinoLiaPageView);
        // Relies on the pager asking only for positions below getCount, since pages.get is not
        // range checked here.
        prinoLiaPageView.setData(this.pages.get(i));
        return prinoLiaPageView;
    }

    /**
     * Index 2 gives the tag "2"; PrinoLiaSliderContainer builds its lookups from this method, so
     * both sides stay in step.
     */
    public String getItemTag(int i) {
        return String.valueOf(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getItemPosition(Object obj) {
        // Every page is destroyed and rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
