/*
 * Draws the pull-to-refresh header as a PtrUIHandler. The pull library calls its callbacks in
 * order: reset sets a static image, and refresh begin swaps in the pull_refresh drawable and
 * starts it. The animation field carries the running drawable from refresh begin to the next
 * reset.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull header shown by InkePullToRefresh. onUIReset shows the static loading frame, and
 * onUIRefreshBegin plays the pull_refresh frame animation.
 */
public class InkePullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {
    /**
     * Stays null until the first refresh begins, which is why reset checks for null.
     */
    public AnimationDrawable animation;
    public ImageView headerImage;

    public InkePullRefreshHeaderView(Context context) {
        super(context);
    }

    public InkePullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inke_refresh_header_view;
    }

    @Override
    public void initView() {
        // onUIReset and onUIRefreshBegin both use headerImage, so it must be found before either runs.
        this.headerImage = (ImageView) findViewById(R.id.header_image);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Stops any animation still running before the static frame replaces it.
        if (this.animation != null && this.animation.isRunning()) {
            this.animation.stop();
        }
        this.headerImage.setImageResource(R.drawable.beta_inke_loading_1);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        String.valueOf("isUnderTouch\uff1a" + isUnderTouch);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        this.headerImage.setImageResource(R.drawable.pull_refresh);
        // Throws ClassCastException if pull_refresh is not a frame animation.
        this.animation = (AnimationDrawable) this.headerImage.getDrawable();
        // Stopping first means start plays the animation again from the beginning, instead of
        // doing nothing while it is already running.
        if (this.animation != null && this.animation.isRunning()) {
            this.animation.stop();
        }
        this.headerImage.setImageDrawable(this.animation);
        this.animation.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }
}
