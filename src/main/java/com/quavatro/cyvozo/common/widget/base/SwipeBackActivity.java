/*
 * Delegates swipe-to-close to a SwipeBackActivityHelper, which is created in onCreate and receives
 * onPostCreate. getSwipeBackLayout and setSwipeGestureEnabled dereference the helper, so they need
 * onCreate to have run first. findViewById falls back to the helper when the normal lookup returns
 * null.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.os.Bundle;
import android.view.View;

import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackActivityHelper;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackLayout;


public class SwipeBackActivity extends CyvoZoBaseActivity {

    public SwipeBackActivityHelper swipeBackHelper;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = super.findViewById(id);
        // fall back to views held by the swipe-back helper
        return (T) (view == null && swipeBackHelper != null ? swipeBackHelper.findViewById(id) : view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the base activity's listener registration has already
        // happened.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs swipeBackHelper from onCreate; the framework always calls onPostCreate after
        // onCreate.
        swipeBackHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }
}
