/*
 * Wraps a tab title in a frame so that a badge view can sit over its top-right corner. The
 * navigator drives it through IndicatorScrollListener, and each callback is passed on to the inner
 * title's matching method. onSelected also removes the badge unless autoCancelBadge has been
 * turned off. Either view can be swapped at any time; the old one is removed from the frame first.
 */
package com.quavatro.cyvozo.business.main.topbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.business.main.topbar.simpleview.SimplePagerTitleView;

import app.indicator.adapter.IndicatorScrollListener;

/**
 * A tab title that holds an inner SimplePagerTitleView and an optional badge view at its top
 * right. Selection and scroll progress go to the inner title; with autoCancelBadge the badge is
 * removed once the tab is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IndicatorScrollListener {
    private SimplePagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(SimplePagerTitleView innerPagerTitleView) {
        // Removes the old title first, so the frame holds at most one inner title.
        if (this.innerPagerTitleView != null) {
            removeView(this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView != null) {
            // The title fills the frame, so it takes the whole tab area.
            addView(innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    /**
     * Replaces the badge with badgeView sized width x height (e.g. -2, WRAP_CONTENT); null removes
     * it.
     */
    public void updateBadge(View badgeView, int width, int height) {
        // Removes the previous badge so that repeated calls do not stack badges.
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            // TOP | END puts the badge at the top right, or the top left in right-to-left layouts.
            addView(badgeView, new LayoutParams(width, height, Gravity.TOP | Gravity.END));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            // Removes the badge; the size arguments have no effect when the view is null.
            updateBadge(null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnterProgress(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeaveProgress(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }
}
