/*
 * Hosts the fans notification list in a swipe-back screen. onCreate sets the layout and configures
 * the swipe layout, with this activity as its listener and an edge size equal to the screen width.
 * It then paints the window background, plays the enter animation and places a fresh
 * NotifyFansListFragment into the container. finish pairs with a matching exit transition, and
 * onDestroy passes the activity to DMGT.onActivityDestroyed.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackLayout;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import ui.display.ScreenUtils;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows = true, translucentStatus = true, darkStatusBar = true)
public class NotificationActivity extends SwipeBackActivity implements SwipeBackLayout.SwipeListener {
    public SwipeBackLayout swipeBackLayout;
    public NotifyFansListFragment fansListFragment;

    public void applyExitAnimation() {
        overridePendingTransition(R.anim.ae, R.anim.b8);
    }

    public int getBackgroundColorRes() {
        return R.color.li;
    }

    /**
     * The SwipeListener callbacks are empty, so swipe progress, state changes and edge touches
     * trigger nothing in this activity.
     */
    @Override
    public void onViewPositionChanged(float livePercent) {
    }

    @Override
    public void onScrollStateChange(int state, float live) {
    }

    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onEdgeTouch(int direction) {
    }

    public final void showFansListFragment() {
        // A new fragment is created on each call, and replace drops whatever was in
        // R.id.container, so repeated calls leave only the latest instance.
        this.fansListFragment = new NotifyFansListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, this.fansListFragment);
        ft.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden right after super.finish() so that the custom exit
        // animation applies to this finish instead of the default one.
        applyExitAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gh);
        this.swipeBackLayout = getSwipeBackLayout();
        this.swipeBackLayout.setEdgeTrackingEnabled(1);
        this.swipeBackLayout.setSwipeListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The edge size is the whole screen width in pixels; on a 1080-pixel-wide screen it
        // becomes 1080.
        swipeBackLayout.setEdgeSize(screenWidth);
        // The colour resource from getBackgroundColorRes is resolved to a colour int through
        // ContextCompat and used as the window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getBackgroundColorRes())));
        applyEnterAnimation();
        // The fragment is added last, after the swipe layout, background and enter transition are
        // in place.
        showFansListFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.onActivityDestroyed(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same edge tracking value set in onCreate is applied again on each resume, so it
        // holds whenever the page returns to the foreground.
        this.swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    public void applyEnterAnimation() {
        overridePendingTransition(R.anim.b7, R.anim.ae);
    }
}
