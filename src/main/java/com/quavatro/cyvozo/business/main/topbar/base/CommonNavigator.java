/*
 * Builds a tab row from an IndicatorAdapter and keeps it in step with a pager. setAdapter and the
 * adapter's data-set observer both reset IndicatorHelper to the title count and rebuild the views
 * in init. onLayout then measures each title into IndicatorTitleModel records for the indicator.
 * Pager events arrive through PageChangeDelegate; they are dropped when there is no adapter,
 * otherwise they go to the helper, the indicator and the optional OnPageChangeListener in that
 * order. The per-title select, deselect, enter and leave calls come back through IndicatorListener
 * and are passed to the title views by index.
 */
package com.quavatro.cyvozo.business.main.topbar.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.indicator.adapter.ContentPositionData;
import app.indicator.adapter.IndicatorAdapter;
import app.indicator.adapter.IndicatorScrollListener;
import app.indicator.adapter.NavigatorTitleListener;
import app.indicator.adapter.PageChangeDelegate;
import app.indicator.helper.IndicatorHelper;
import color.IndicatorTitleModel;

/**
 * The tab bar's navigator: a row of the adapter's title views with the adapter's indicator drawn
 * over them. In adjust mode the titles share the width; otherwise the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements PageChangeDelegate, IndicatorHelper.IndicatorListener {

    private LinearLayout titleContainer;
    private NavigatorTitleListener indicator;
    private IndicatorAdapter adapter;
    private final IndicatorHelper helper = new IndicatorHelper();
    private final List<IndicatorTitleModel> titlePositions = new ArrayList<>();
    private boolean adjustMode;
    private boolean reselectWhenLayout = true;
    private OnPageChangeListener onPageChangeListener;

    /**
     * Rebuilds the row whenever the adapter reports a change; it is registered only on the current
     * adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            helper.reset(adapter.getCount());
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        // Registers this view as the helper's listener, so the per-title callbacks reach the title
        // views.
        helper.setNavigatorScrollListener(this);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        // Setting the same adapter again does nothing, which also keeps the observer from being
        // registered twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregisters from the old adapter so its changes no longer rebuild this navigator.
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
            helper.reset(adapter.getCount());
            init();
        } else {
            // With no adapter, init still clears the old views and leaves an empty row.
            helper.reset(0);
            init();
        }
    }

    /**
     * Returns null when titleContainer has no child at index (getChildAt gives null out of range)
     * or when the child is not an IndicatorScrollListener.
     */
    public IndicatorScrollListener getPagerTitleView(int index) {
        if (titleContainer == null || !(titleContainer.getChildAt(index) instanceof IndicatorScrollListener)) {
            return null;
        }
        return (IndicatorScrollListener) titleContainer.getChildAt(index);
    }

    private void init() {
        // Drops the previous row and indicator before building new ones.
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // In adjust mode the titles share the full width by weight; otherwise the row wraps its
        // content inside a horizontal scroll view.
        if (adjustMode) {
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // In both modes titleContainer's parent is a FrameLayout (this view or scrollContent),
            // which the cast at the end of init relies on.
            FrameLayout scrollContent = new FrameLayout(getContext());
            scrollContent.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(scrollContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Cleared first, so a null adapter leaves no stale indicator behind.
        indicator = null;
        if (adapter == null) {
            return;
        }
        // The helper was reset to adapter.getCount() before each init, so this is the adapter's
        // title count.
        for (int i = 0, count = helper.getTitleCount(); i < count; i++) {
            IndicatorScrollListener title = adapter.createTitleView(getContext(), i);
            // A title that is not a View is not added.
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams params;
            if (adjustMode) {
                // Width 0 plus weight splits the width by weight; for example, weights 1 and 2
                // give one third and two thirds.
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = adapter.getTitleWeight(getContext(), i);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView((View) title, params);
        }
        // Added over the title row in the same parent, so in the scrolling mode it moves with the
        // titles.
        indicator = adapter.createIndicatorView(getContext());
        if (indicator instanceof View) {
            ((FrameLayout) titleContainer.getParent()).addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        // Rebuilt on every layout from each child's current edges.
        titlePositions.clear();
        for (int i = 0, count = titleContainer.getChildCount(); i < count; i++) {
            View v = titleContainer.getChildAt(i);
            IndicatorTitleModel data = new IndicatorTitleModel();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            // Content edges come from the title when it reports them; otherwise they equal the
            // view's edges, so MODE_WRAP_CONTENT then matches the full title.
            if (v instanceof ContentPositionData) {
                ContentPositionData content = (ContentPositionData) v;
                data.contentLeft = content.getContentLeft();
                data.contentTop = content.getContentTop();
                data.contentRight = content.getContentRight();
                data.contentBottom = content.getContentBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            titlePositions.add(data);
        }
        if (indicator != null) {
            indicator.onTitlesChanged(titlePositions);
        }
        // After each layout, while the pager is idle, re-sends the current index with a zero
        // offset so that the selection and the indicator match the new positions;
        // setReselectWhenLayout(false) turns this off.
        if (reselectWhenLayout && helper.getScrollState() == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(helper.getCurrentIndex());
            onPageScrolled(helper.getCurrentIndex(), 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Events that arrive before an adapter is set are dropped, and the helper is not updated.
        if (adapter == null) {
            return;
        }
        helper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        helper.onPageSelected(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        helper.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyInvalidated() {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Called by the helper; an index with no title view is ignored.
        IndicatorScrollListener title = getPagerTitleView(index);
        if (title != null) {
            title.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        IndicatorScrollListener title = getPagerTitleView(index);
        if (title != null) {
            title.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnterProgress(int index, int totalCount, float enterPercent, boolean leftToRight) {
        IndicatorScrollListener title = getPagerTitleView(index);
        if (title != null) {
            title.onEnterProgress(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeaveProgress(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IndicatorScrollListener title = getPagerTitleView(index);
        if (title != null) {
            title.onLeaveProgress(index, totalCount, leavePercent, leftToRight);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
