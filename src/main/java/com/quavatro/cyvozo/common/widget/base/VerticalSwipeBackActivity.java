/*
 * Configures the SwipeBackActivity2 hooks: after wrapping it sets sensitivity 0.85, turns off
 * drag-to-close and sets orientation 1. It also plays a bottom slide-in in initViews and a bottom
 * slide-out in releaseResources.
 */
package com.quavatro.cyvozo.common.widget.base;


import com.quavatro.cyvozo.common.R;
import app.ui.swipeback.SwipeBackActivity2;

/**
 * 竖直滑动关闭的Activity
 */

public class VerticalSwipeBackActivity extends SwipeBackActivity2 {

    @Override
    public void wrapWithSwipeBack() {
        super.wrapWithSwipeBack();
        getSwipeLayout().setSwipeSensitivity(0.85f);
        getSwipeLayout().setDragToClose(false);
        getSwipeLayout().setSwipeOrientation(1);
    }

    @Override
    public void initViews() {
        // A 0 exit resource means the previous activity gets no exit animation.
        overridePendingTransition(R.anim.slide_bottom_enter, 0);
    }

    @Override
    public void releaseResources() {
        overridePendingTransition(0, R.anim.slide_bottom_exit);
    }
}
