/*
 * A swipe-back activity that plays a slide-in from the right in initViews and a slide-out to the
 * right in releaseResources; a 0 means no animation.
 */
package com.quavatro.cyvozo.common.widget.base;

import com.quavatro.cyvozo.common.R;

import app.ui.swipeback.SwipeBackActivity2;

public class HorizontalSwipeBackActivity extends SwipeBackActivity2 {
    @Override
    public void initViews() {
        overridePendingTransition(R.anim.slide_right_in, 0);
    }

    @Override
    public void releaseResources() {
        overridePendingTransition(0, R.anim.slide_right_out);
    }
}
