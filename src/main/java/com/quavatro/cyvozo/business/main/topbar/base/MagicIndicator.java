/*
 * Holds one navigator as its only child, filling the frame, and passes the three pager callbacks
 * on to it. The host's pager listener calls these methods. Setting the same navigator again is
 * ignored. A new navigator replaces the old view, and one that is not a View still receives the
 * events but is not shown.
 */
package com.quavatro.cyvozo.business.main.topbar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.indicator.adapter.PageChangeDelegate;

/**
 * The tab bar's holder: shows its navigator and passes the pager's events on to it.
 */
public class MagicIndicator extends FrameLayout {

    private PageChangeDelegate navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(PageChangeDelegate navigator) {
        if (this.navigator == navigator) {
            return;
        }
        this.navigator = navigator;
        // Removes the previous navigator's view before adding the new one.
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
