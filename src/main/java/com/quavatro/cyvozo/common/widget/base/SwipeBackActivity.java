package com.quavatro.cyvozo.common.widget.base;

import android.os.Bundle;
import android.view.View;

import com.quavatro.cyvozo.common.widget.swipelayout.SwipeBackLayout;

import app.core.common.util.widget.swipe.helper.SwipeBackHelper;

public class SwipeBackActivity extends CyvoZoBaseActivity {

    public SwipeBackHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        // Before onCreate creates the helper, only the normal lookup is used.
        View view = super.findViewById(id);
        // fall back to views held by the swipe-back helper
        return view == null && swipeBackHelper != null ? swipeBackHelper.findView(id) : view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. getSwipeBackLayout and onPostCreate dereference it, so
        // neither works before onCreate.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getLayout();
    }

    /**
     * Only valid after onCreate, since it needs the helper's layout.
     */
    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }
}
