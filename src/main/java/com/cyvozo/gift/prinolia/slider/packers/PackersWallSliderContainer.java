/*
 * A vertical layout that shows packers as swipeable pages with a sliding indicator, or a
 * placeholder view when there is nothing to show. The constructor inflates the layout, sizes the
 * pager from the shared PrinoLiaCounter and creates the pager adapter. refreshPages then takes the
 * full list, packs it into pages by area through groupModels, records the page that holds the
 * currently chosen packer in defaultPage, and updates the pager and indicator. currentPage is
 * shared by refreshPages, selectPage and onPageSelected to keep the pager, the indicator and the
 * page data in step.
 */
package com.cyvozo.gift.prinolia.slider.packers;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import tracking.PrinoLiaCounter;
import packers.callback.PackersView;

import java.util.ArrayList;
import java.util.List;

public class PackersWallSliderContainer extends LinearLayout implements ViewPager.OnPageChangeListener {

    public Context context;

    public PackersWallSliderAdapter sliderAdapter;

    public PackersView selectListener;

    public InkeViewPager viewPager;

    public SlidingIndicator indicator;

    public LinearLayout sliderContainer;

    public LinearLayout defaultContainer;

    public PrinoLiaCounter sizeConfig;

    /**
     * Page lists from the last refreshPages; null or empty means the placeholder is showing.
     */
    public List<List<PackersModel>> pageGroups;

    /**
     * The index shown by the pager, written by selectPage and onPageSelected; refreshPages reopens
     * this page, not defaultPage.
     */
    public int currentPage = 0;

    /**
     * The page that holds the packer passed to the last groupModels call, or 0 when that packer
     * was not found.
     */
    public int defaultPage = 0;

    /**
     * The page count last handed to the slider adapter; refreshPages resets the adapter's pages
     * only when the count changes.
     */
    public int pageCount;

    public PackersWallSliderContainer(Context context, PrinoLiaCounter config, PackersView listener) {
        super(context);
        this.context = context;
        this.selectListener = listener;
        this.sizeConfig = config;
        setOrientation(VERTICAL);
        // Attaching the inflated layout to this view must happen before initViews, whose
        // findViewById calls look in this view's children.
        LayoutInflater.from(this.context).inflate(R.layout.refactor_layout_packers, this, true);
        initViews();
    }

    public void setupAdapter() {
        sliderAdapter = new PackersWallSliderAdapter(context, sizeConfig, selectListener, currentPage);

        viewPager.setAdapter(sliderAdapter);
        StateListDrawable indicatorDrawable = new StateListDrawable();
        // indicatorDrawable must be a valid drawable resource id, or getDrawable throws.
        indicatorDrawable.addState(new int[]{}, getResources().getDrawable(sizeConfig.indicatorDrawable));
        indicator.setIndicatorDrawable(indicatorDrawable);
    }

    public final void initViews() {
        sliderContainer = findViewById(R.id.gift_wall_slider_container_llyt);
        viewPager = findViewById(R.id.pager);
        defaultContainer = findViewById(R.id.packers_wall_container_default_llyt);
        LinearLayout.LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        // Example: height 600 at density 3 gives a 60 px margin and a container of 600 + 78 =
        // 678 px.
        lp.height = sizeConfig.height;
        lp.topMargin = DensityUtils.dp2px(getContext(), 20.0F);
        viewPager.setLayoutParams(lp);

        ViewGroup.LayoutParams sliderContainerParams = sliderContainer.getLayoutParams();
        // The slider container is 26 dp taller than the pager, leaving 6 dp below it after the 20
        // dp top margin.
        sliderContainerParams.height = sizeConfig.height + DensityUtils.dp2px(getContext(), 26.0F);
        sliderContainer.setLayoutParams(sliderContainerParams);

        viewPager.addOnPageChangeListener(this);

        indicator = findViewById(R.id.gallery_indicator);
        // The indicator is looked up first because setupAdapter sets its drawable.
        setupAdapter();
    }

    /**
     * 组装pakcers 列表，拼接成每一页的数据
     *
     * @return 每一页的数据
     */
    public final List<List<PackersModel>> groupModels(List<PackersModel> packersModels, PackersModel currentPacker) {
        if (ListUtils.isEmpty(packersModels)) {
            // Null here makes refreshPages show the placeholder.
            return null;
        }
        defaultPage = 0;
        List<List<PackersModel>> groupList = new ArrayList<>();
        List<PackersModel> currentGroup = null;
        double currentUseArea = 0;
        for (int i = 0; i < packersModels.size(); i++) {
            PackersModel model = packersModels.get(i);
            if (model == null || model.getGiftModel() == null) {
                continue;
            }
            // The area is a fraction of one page: a cell of width rate 0.5 and height rate 0.5
            // takes 0.25.
            double currentModelArea = model.getWidthRate() * model.getHeightRate();
            // 重新开始一页
            if (currentUseArea == 0 || 1 - currentUseArea < currentModelArea) {
                // With areas 0.5, 0.25 and 0.5, the first opens page 0 (used 0.5), the second fits
                // (0.75), and the third needs 0.5 but only 0.25 is left, so it opens page 1. A
                // model of area 0 leaves the used area at 0, so the next model opens a new page.
                currentGroup = new ArrayList<>();
                currentUseArea = 0;
                groupList.add(currentGroup);
            }
            currentGroup.add(model);
            currentUseArea += currentModelArea;
            // The match is by gift id, and a later match overwrites an earlier one, so defaultPage
            // ends as the page of the last matching model.
            if (currentPacker != null && currentPacker.getGiftModel() != null
                    && model.getGiftModel().id == currentPacker.getGiftModel().id) {
                if (groupList.size() > 0) {
                    defaultPage = groupList.size() - 1;
                }
            }
        }
        return groupList;
    }

    public void refreshPages(List<PackersModel> models, PackersModel currentPacker) {
        pageGroups = groupModels(models, currentPacker);
        if (ListUtils.isEmpty(pageGroups)) {
            // 页面展示成占位图
            showEmptyState();
            return;
        }
        defaultContainer.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        indicator.setVisibility(VISIBLE);
        int newPageCount = pageGroups.size();
        // One page hides the indicator; two or more show it with that many positions.
        indicator.setVisibility(newPageCount > 1 ? View.VISIBLE : View.GONE);
        indicator.setCount(newPageCount);
        viewPager.setCurrentItem(currentPage);
        indicator.setSelectedPosition(currentPage);
        // When the count is unchanged, the adapter keeps its earlier lists, and only the current
        // page gets the new list through the tag lookup below.
        if (pageCount != newPageCount) {
            sliderAdapter.setPages(pageGroups);
            sliderAdapter.notifyDataSetChanged();
        }
        pageCount = newPageCount;
        // 刷新当前页面数据
        View currentView = viewPager.findViewWithTag(sliderAdapter.pageTag(currentPage));
        if (currentView != null) {
            ((PackersWallPageView) currentView).setData(pageGroups.get(currentPage));
        }
    }

    public void selectPage(int position) {
        // A position outside the adapter's range, or a call made before the adapter exists, leaves
        // the page unchanged.
        if (position >= 0 && sliderAdapter != null && position < sliderAdapter.getCount()) {
            if (viewPager != null) {
                currentPage = position;
                viewPager.setCurrentItem(position);
            }
        }
    }

    public void showEmptyState() {
        defaultContainer.setVisibility(VISIBLE);
        viewPager.setVisibility(GONE);
        indicator.setVisibility(GONE);
    }

    public View getCurrentRootView() {
        return sliderContainer;
    }

    public int getDefaultSelectedPage() {
        return defaultPage;
    }

    public int getLastPage() {
        // Returns 0 both when there are no pages and when there is exactly one.
        if (sliderAdapter != null && sliderAdapter.getCount() > 0) {
            return sliderAdapter.getCount() - 1;
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected page is refilled from pageGroups because the adapter may still hold lists
        // from before the last refreshPages.
        indicator.setSelectedPosition(position);
        currentPage = position;
        if (ListUtils.isEmpty(pageGroups)) {
            return;
        }
        List<PackersModel> models = pageGroups.get(position);
        View currentView = viewPager.findViewWithTag(sliderAdapter.pageTag(position));
        if (currentView != null) {
            ((PackersWallPageView) currentView).setData(models);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public static final class Builder {
        public Context context;
        public PrinoLiaCounter sizeConfig;
        public PackersView selectListener;

        public Builder(Context context) {
            // A null context returns early, leaving both context and sizeConfig unset.
            if (context == null) {
                return;
            }
            this.context = context;
            // Every setter below writes into this one config, which build passes to the container
            // and from there to each page and cell.
            sizeConfig = new PrinoLiaCounter();
        }

        public Builder setSelectListener(PackersView listener) {
            this.selectListener = listener;
            return this;
        }

        public PackersWallSliderContainer build() {
            return new PackersWallSliderContainer(context,sizeConfig,selectListener);
        }

        public Builder setColor(@ColorRes int color) {
            sizeConfig.backgroundColor = color;
            return this;
        }

        public Builder setHeight(int value) {
            // The height is in pixels and must be set before build, because the constructor sizes
            // the pager from it at once.
            sizeConfig.height = value;
            return this;
        }

        public Builder setIndicatorDrawable(@DrawableRes int drawable) {
            // Must be set before build, because the constructor loads this drawable in
            // setupAdapter.
            sizeConfig.indicatorDrawable = drawable;
            return this;
        }

        public Builder setDrawable(@DrawableRes int drawable) {
            sizeConfig.shortVideoCount = drawable;
            return this;
        }

        public Builder setWidth(int width) {
            sizeConfig.width = width;
            return this;
        }
    }
}
