/*
 * A paged gift wall: gifts are grouped into pages by each gift's share of a page, shown in a
 * ViewPager with a sliding indicator, and replaced by an empty layout when there is nothing to
 * show. A Builder gathers sizes and resource ids into a PrinoLiaCounter config. The constructor
 * inflates the layout, sizes the pager and the empty layout to the config height, and creates the
 * adapter. updatePages regroups and refreshes the pager. onPageSelected updates currentPage,
 * refreshes the visible page and tells the listener whether that page starts with a banner gift.
 * Both paths share currentPage, pages and pageCount.
 */
package com.cyvozo.gift.prinolia.slider.score;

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
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import tracking.PrinoLiaCounter;
import gift.callback.wall.PrinoLiaListener;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreWallSliderContainer extends LinearLayout
        implements ViewPager.OnPageChangeListener {
    public PrinoLiaCounter sizeConfig;

    public PrinoLiaListener listener;

    /**
     * Index of the page last selected in the pager. updatePages returns the pager to this page
     * after regrouping.
     */
    public int currentPage = 0;

    /**
     * Page index that held the active gift in the last groupGifts call, or -1 when no active gift
     * was given or it was not found.
     */
    public int defaultPage = -1;

    public List<List<GiftModel>> pages;

    public Context context;

    public InkeViewPager viewPager;

    public SlidingIndicator indicator;

    public LinearLayout rootLayout;

    public LinearLayout emptyLayout;

    public ScoreWallSliderAdapter adapter;

    /**
     * Page count last given to the adapter. updatePages notifies the adapter only when a new
     * grouping has a different count.
     */
    public int pageCount;

    /**
     * The config carries the sizes and resource ids that the setters give. With a null context,
     * config stays null and every setter throws.
     */
    public static final class Builder {
        public PrinoLiaCounter config;

        public Context context;

        public PrinoLiaListener listener;

        public Builder(Context context) {
            if (context == null) {
                return;
            }
            this.context = context;
            this.config = new PrinoLiaCounter();
        }

        public Builder setListener(PrinoLiaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.config.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.config.height = height;
            return this;
        }

        public Builder setIndicatorDrawable(@DrawableRes int resId) {
            this.config.indicatorDrawable = resId;
            return this;
        }

        public Builder setColor(@ColorRes int color) {
            this.config.backgroundColor = color;
            return this;
        }

        public Builder setSelectedDrawable(@DrawableRes int resId) {
            this.config.shortVideoCount = resId;
            return this;
        }

        /**
         * The config height must be set before build, because the constructor sizes the pager and
         * the empty layout from it straight away.
         */
        public ScoreWallSliderContainer build() {
            return new ScoreWallSliderContainer(context, config, listener);
        }
    }

    public ScoreWallSliderContainer(Context context, PrinoLiaCounter sizeConfig,
                                    PrinoLiaListener listener) {
        super(context);
        this.context = context;
        this.sizeConfig = sizeConfig;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.refactor_normal_score, this, true);
        // initViews must run after inflation, because it looks up the inflated children.
        initViews();
    }

    public final void initViews() {
        rootLayout = findViewById(R.id.gift_wall_slider_container_llyt);
        viewPager = (InkeViewPager) findViewById(R.id.pager);
        ViewGroup.LayoutParams viewPagerLayoutParam = viewPager.getLayoutParams();
        viewPagerLayoutParam.height = sizeConfig.height;
        viewPager.setLayoutParams(viewPagerLayoutParam);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_gift_wall_empty);
        ViewGroup.LayoutParams emptyLayoutLayoutParams = emptyLayout.getLayoutParams();
        emptyLayoutLayoutParams.height = sizeConfig.height;
        emptyLayout.setLayoutParams(emptyLayoutLayoutParams);
        viewPager.addOnPageChangeListener(this);
        indicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);
        setupAdapter();
    }


    public void setupAdapter() {
        // currentPage is 0 here, so page 0 is the page the adapter recreates on every
        // notifyDataSetChanged.
        adapter = new ScoreWallSliderAdapter(context, sizeConfig, listener, currentPage);
        viewPager.setAdapter(adapter);
        // A drawable added for the empty state set matches every state, so the indicator always
        // shows the configured drawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // indicatorDrawable must hold a valid drawable id before build(), because it is resolved here
        // during construction.
        stateListDrawable.addState(new int[]{}, getResources().getDrawable(this.sizeConfig.indicatorDrawable));
        indicator.setIndicatorDrawable(stateListDrawable);
    }

    /**
     * Fills pages in order, counting widthRate * heightRate as each gift's share of a page. A new
     * page starts when the current one is empty, or when the remaining share 1 - currentWidth is
     * smaller than the next gift's share. For example, four gifts of 0.5 x 0.5 use 0.25 each and
     * fill a page exactly, so a fifth gift opens page two. Null gifts are skipped, and the local
     * currentPage is the list being filled, not the field. Returns null for empty input and an
     * empty list if every gift is null.
     */
    public final List<List<GiftModel>> groupGifts(List<GiftModel> giftModels, GiftModel activeGift) {
        defaultPage = -1;
        if (ListUtils.isEmpty(giftModels)) {
            return null;
        }
        List<List<GiftModel>> pages = new ArrayList<List<GiftModel>>();
        double currentWidth = 0;
        List<GiftModel> currentPage = null;
        for (int i = 0; i < giftModels.size(); i++) {
            GiftModel giftModel = giftModels.get(i);
            if (giftModel == null) {
                continue;
            }
            double giftWidth = giftModel.widthRate * giftModel.heightRate;
            // A gift with a share of zero leaves currentWidth at 0, so the next gift starts a new
            // page. A gift with a share above 1 still gets a page of its own.
            if (currentWidth == 0 || (1 - currentWidth) < giftWidth) {
                currentPage = new ArrayList<GiftModel>();
                pages.add(currentPage);
                currentWidth = 0;
            }
            currentPage.add(giftModel);
            currentWidth += giftWidth;
            //如果下次需要滑动到指定页，则设置defaulpage
            if (activeGift != null && giftModel.id == activeGift.id && pages.size() > 0) {
                // Gifts are matched by id, so when ids repeat, the page of the last matching gift
                // wins.
                defaultPage = pages.size() - 1;
            }
        }
        return pages;
    }

    /**
     * activityGift only sets defaultPage. It does not change which page is shown here.
     */
    public void updatePages(List<GiftModel> giftModels, GiftModel activityGift) {
        this.pages = groupGifts(giftModels, activityGift);
        // A null result and an empty list both show the empty layout.
        if (ListUtils.isEmpty(this.pages)) {
            emptyLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        int pageCountNew = this.pages.size();
        // A single page hides the indicator.
        indicator.setVisibility(pageCountNew <= 1 ? View.GONE : View.VISIBLE);
        indicator.setCount(pageCountNew);
        viewPager.setCurrentItem(currentPage);
        indicator.setSelectedPosition(currentPage);

        // The first non-empty call always passes this check, because pageCount starts at 0. When
        // the count is unchanged, the adapter keeps its earlier list and only the visible page is
        // refreshed below.
        if (pageCount != pageCountNew) {
            adapter.setPages(pages);
            adapter.notifyDataSetChanged();
        }
        pageCount = pageCountNew;

        // Finds the current page by the position tag set in instantiateItem. A page that has not
        // been created yet is skipped.
        View view = viewPager.findViewWithTag(currentPage);
        if (view != null) {
            ((ScoreWallPageView) view).setData(this.pages.get(currentPage));
        }
    }

    public void setCurrentPage(int page) {
        // Out-of-range pages are ignored, and so is every page while the adapter has none.
        if (page < 0 || adapter == null || page >= adapter.getCount()) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    public View getCurrentRootView() {
        return rootLayout;
    }

    public int getDefaultSelectedPage() {
        return defaultPage;
    }

    /**
     * Returns 0 both for a single page and for no pages.
     */
    public int getLastPage() {
        if (adapter == null || adapter.getCount() <= 0) {
            return 0;
        }
        return adapter.getCount() - 1;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * currentPage is updated before the empty check, so it follows the pager even when there are
     * no pages.
     */
    @Override
    public void onPageSelected(int i) {
        indicator.setSelectedPosition(i);
        currentPage = i;
        if (ListUtils.isEmpty(this.pages)) {
            return;
        }
        List<GiftModel> giftModels = this.pages.get(currentPage);
        ScoreWallPageView view = (ScoreWallPageView) viewPager.findViewWithTag(currentPage);
        if (view != null) {
            view.setData(giftModels);
        }

        // The listener gets GONE when the page's first gift has a non-empty h5_banner_url. It gets
        // VISIBLE otherwise, including for an empty page or a null first gift.
        if (!ListUtils.isEmpty(giftModels)) {
            GiftModel model = giftModels.get(0);
            if (model != null && !StringUtils.isEmpty(model.h5_banner_url)) {
                listener.onCountChanged(currentPage, View.GONE);
            } else {
                listener.onCountChanged(currentPage, View.VISIBLE);
            }
        } else {
            listener.onCountChanged(currentPage, View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
