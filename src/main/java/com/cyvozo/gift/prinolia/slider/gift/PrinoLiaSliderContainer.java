/*
 * A vertical panel that lays gifts out as swipeable pages with a sliding indicator, or shows an
 * empty view when there are none. The Builder gathers settings into a PrinoLiaCounter, and build
 * inflates the layout, reads that config in initViews and attaches a PrinoLiaSliderAdapter.
 * setGifts cuts the gift list into pages by area share, hands them to the adapter and refreshes
 * the visible page. Page changes then flow through onPageSelected, which tracks currentPage,
 * refreshes that page's view and reports to the PrinoLiaListener.
 */
package com.cyvozo.gift.prinolia.slider.gift;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.page.PrinoLiaPageView;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import gift.callback.wall.PrinoLiaListener;

import tracking.PrinoLiaCounter;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinoLiaSliderContainer extends LinearLayout implements ViewPager.OnPageChangeListener {
    public PrinoLiaCounter config;
    public Context context;
    /**
     * Page count last applied to the adapter; setGifts resets the adapter's pages only when the
     * new count differs.
     */
    public int count;
    public PrinoLiaSliderAdapter prinoLiaPagerAdapter;
    public SlidingIndicator prinoLiaPagerIndicator;
    public PrinoLiaListener prinoLiaView;
    public LinearLayout linearLayout;
    public List<List<GiftModel>> listGift;
    public FrameLayout ll_gift_wall_empty;
    public Builder mConfig;
    public InkeViewPager pager;
    /**
     * Page holding the gift whose id matched in buildPages, or -1 when none matched or the list
     * was empty.
     */
    public int defaultSelect = -1;
    /**
     * Page last selected in the pager; setGifts reopens this page after each update.
     */
    public int currentPage = 0;

    public final void initViews() {
        // A background colour of 0 or less counts as unset and falls back to
        // R.color.business_prinolia_color.
        setBackgroundResource(this.config.backgroundColor > 0 ? this.config.backgroundColor : R.color.business_prinolia_color);
        this.linearLayout = (LinearLayout) findViewById(R.id.gift_wall_slider_container_llyt);
        this.pager = (InkeViewPager) findViewById(R.id.pager);
        this.ll_gift_wall_empty = (FrameLayout) findViewById(R.id.ll_gift_wall_empty);
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        // The pager's height is taken from config.height, which the builder's setHeight fills.
        layoutParams.height = this.config.height;
        this.pager.setLayoutParams(layoutParams);
        this.pager.addOnPageChangeListener(this);
        this.prinoLiaPagerIndicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);
        setupAdapter();
    }

    public void setupAdapter() {
        this.prinoLiaPagerAdapter = new PrinoLiaSliderAdapter(this.context, this.mConfig, this.prinoLiaView, this.currentPage);
        this.pager.setAdapter(this.prinoLiaPagerAdapter);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // An empty state set matches every state, so the one indicator drawable is used whatever
        // state the indicator is in.
        stateListDrawable.addState(new int[0], getResources().getDrawable(this.config.indicatorDrawable));
        this.prinoLiaPagerIndicator.setIndicatorDrawable(stateListDrawable);
    }

    // Packs gifts into pages by their area share; a new page starts when the next gift no longer fits.
    public final List<List<GiftModel>> buildPages(List<GiftModel> list, int selectedGiftId) {
        this.defaultSelect = -1;
        if (ListUtils.isEmpty(list)) {
            // Returns null, not an empty list, for a null or empty input, with defaultSelect
            // already reset to -1.
            return null;
        }
        ArrayList pages = new ArrayList();
        double pageShare = 0.0d;
        List page = null;
        for (int i = 0; i < list.size(); i++) {
            GiftModel giftModel = list.get(i);
            // Null entries are skipped and take no room on any page.
            if (giftModel != null) {
                // Example: four gifts rated 0.5 by 0.5 each have a share of 0.25, so after the
                // fourth pageShare is 1.0. For the fifth, 1.0 minus 1.0 is below 0.25, so it opens
                // a second page.
                double giftShare = giftModel.widthRate * giftModel.heightRate;
                // A gift with zero share leaves pageShare at 0, so the next gift opens a new page;
                // a share above 1 fills a page by itself.
                if (pageShare == 0.0d || 1.0d - pageShare < giftShare) {
                    page = new ArrayList();
                    pages.add(page);
                    pageShare = 0.0d;
                }
                page.add(giftModel);
                pageShare += giftShare;
                // Records the page of the last gift whose id equals selectedGiftId. If none matches,
                // defaultSelect stays -1.
                if (giftModel.id == selectedGiftId && pages.size() > 0) {
                    this.defaultSelect = pages.size() - 1;
                }
            }
        }
        return pages;
    }

    public void setGifts(List<GiftModel> list, int selectedGiftId) {
        this.listGift = buildPages(list, selectedGiftId);
        // Empty input hides the pager and indicator and shows the empty view, leaving count and
        // the adapter as they were.
        if (ListUtils.isEmpty(this.listGift)) {
            this.ll_gift_wall_empty.setVisibility(View.VISIBLE);
            this.pager.setVisibility(View.GONE);
            this.prinoLiaPagerIndicator.setVisibility(View.GONE);
            return;
        }
        this.ll_gift_wall_empty.setVisibility(View.GONE);
        this.pager.setVisibility(View.VISIBLE);
        int size = this.listGift.size();
        // A single page needs no indicator, so it is shown only for two or more pages.
        this.prinoLiaPagerIndicator.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        this.prinoLiaPagerIndicator.setCount(size);
        this.pager.setCurrentItem(this.currentPage);
        this.prinoLiaPagerIndicator.setSelectedPosition(this.currentPage);
        // With an unchanged page count the adapter keeps its earlier list, and only the page view
        // at currentPage gets the new data below.
        if (this.count != size) {
            this.prinoLiaPagerAdapter.setPages(this.listGift);
            this.prinoLiaPagerAdapter.notifyDataSetChanged();
        }
        this.count = size;
        // Looks up the live view by the adapter's tag; the result is null when the pager has not
        // created that page.
        PrinoLiaPageView prinoLiaPageView = (PrinoLiaPageView) this.pager.findViewWithTag(this.prinoLiaPagerAdapter.getItemTag(this.currentPage));
        if (prinoLiaPageView != null) {
            prinoLiaPageView.setData(this.listGift.get(this.currentPage));
        }
    }

    public void selectPage(int i) {
        // Indexes below 0 or at or beyond the adapter's count are ignored, as is any call before
        // the adapter exists.
        if (i < 0) {
            return;
        }
        PrinoLiaSliderAdapter prinoLiaSliderAdapter = this.prinoLiaPagerAdapter;
        if (prinoLiaSliderAdapter == null || i >= prinoLiaSliderAdapter.getCount()) {
            return;
        }
        InkeViewPager inkeViewPager = this.pager;
        if (inkeViewPager != null) {
            inkeViewPager.setCurrentItem(i);
        }
    }

    public void showEmptyState() {
        this.ll_gift_wall_empty.setVisibility(View.VISIBLE);
        this.pager.setVisibility(View.GONE);
        this.prinoLiaPagerIndicator.setVisibility(View.GONE);
    }

    public View getCurrentRootView() {
        return this.linearLayout;
    }

    public int getDefaultSelectedPage() {
        return this.defaultSelect;
    }

    public int getLastPage() {
        PrinoLiaSliderAdapter prinoLiaSliderAdapter = this.prinoLiaPagerAdapter;
        if (prinoLiaSliderAdapter != null && prinoLiaSliderAdapter.getCount() > 0) {
            // Example: three pages give 2; no adapter or no pages give 0, the same as a single
            // page.
            return this.prinoLiaPagerAdapter.getCount() - 1;
        }
        return 0;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f2, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        // The indicator and currentPage follow the pager before the empty check, so they stay in
        // step even when listGift is empty.
        this.prinoLiaPagerIndicator.setSelectedPosition(i);
        this.currentPage = i;
        if (ListUtils.isEmpty(this.listGift)) {
            return;
        }
        // Assumes i is within listGift, which holds while the adapter's page list has the same
        // size.
        List<GiftModel> list = this.listGift.get(i);
        PrinoLiaPageView prinoLiaPageView = (PrinoLiaPageView) this.pager.findViewWithTag(this.prinoLiaPagerAdapter.getItemTag(i));
        if (prinoLiaPageView != null) {
            prinoLiaPageView.setData(list);
        }
        // A page whose first gift carries an H5 banner reports 8, any other page 0.
        if (!ListUtils.isEmpty(list)) {
            GiftModel giftModel = list.get(0);
            if (giftModel != null && !StringUtils.isEmpty(giftModel.h5_banner_url)) {
                this.prinoLiaView.onCountChanged(i, 8);
                return;
            } else {
                this.prinoLiaView.onCountChanged(i, 0);
                return;
            }
        }
        this.prinoLiaView.onCountChanged(i, 0);
    }

    /**
     * Fields, config from the builder included, are set before inflating and calling initViews,
     * because initViews reads config and needs the inflated layout for findViewById.
     */
    public PrinoLiaSliderContainer(Context context, Builder builder, PrinoLiaListener prinoLiaView) {
        super(context);
        this.context = context;
        this.mConfig = builder;
        this.config = builder.config;
        this.prinoLiaView = prinoLiaView;
        setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.refactor_normal_centre, this, true);
        initViews();
    }

    public static final class Builder {
        public PrinoLiaListener callback;
        public Context context;
        public PrinoLiaCounter config;
        public String tag;

        public Builder(Context context) {
            // A null context returns early, leaving both context and config null.
            if (context == null) {
                return;
            }
            this.context = context;
            this.config = new PrinoLiaCounter();
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setBackgroundColor(@ColorRes int colorRes) {
            this.config.backgroundColor = colorRes;
            return this;
        }

        public Builder setEmptyIcon(@DrawableRes int iconRes) {
            // The icon resource is stored in config.shortVideoCount.
            this.config.shortVideoCount = iconRes;
            return this;
        }

        public Builder setMode(int mode) {
            // The mode value is stored in config.width.
            this.config.width = mode;
            return this;
        }

        public Builder setIndicatorDrawable(@DrawableRes int drawableRes) {
            this.config.indicatorDrawable = drawableRes;
            return this;
        }

        public Builder setHeight(int height) {
            this.config.height = height;
            return this;
        }

        public Builder setCallback(PrinoLiaListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * initViews and setupAdapter read the config only while building, so later setters do not
         * change the background, pager height or indicator already applied. The builder itself
         * stays shared with the adapter and its pages.
         */
        public PrinoLiaSliderContainer build() {
            return new PrinoLiaSliderContainer(this.context, this, this.callback);
        }
    }
}
