package com.quavatro.cyvozo.h5container.ui.widget;

/**
 * A screen that can be closed by dragging it from its edge.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
