/*
 * Refresh header with a fixed 60 dp height and a centred 48 dp image. The ImageView and the
 * animation field share one AnimationDrawable, so choosing a frame or starting the animation
 * changes what the image shows.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.base.ui.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.util2.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Refresh header whose pull_refresh animation follows the drag in onMoving, restarts from the first
 * frame in b, and stops in onFinish and on detach.
 */
public class SmartRefreshHeaderView extends LinearLayout implements RefreshHeader {
    public AnimationDrawable animation;
    /**
     * Read once in the constructor. onMoving divides by it, so a drawable with no frames would
     * throw ArithmeticException there.
     */
    public int frameCount;
    public ImageView imageView;

    public SmartRefreshHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @Override
    @NonNull
    public View getView() {
        // Returns itself, so the refresh layout puts this view in as the header.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void b(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Goes back to the first frame before starting, so each start plays from the beginning.
        this.animation.selectDrawable(0);
        this.animation.start();
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops here and again on detach, so nothing keeps running after the refresh ends or the
        // view is removed.
        this.animation.stop();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void j(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Maps drag percent to a frame and wraps with modulo. With 10 frames, 0.35 gives frame 3,
        // 1.0 wraps to frame 0, and 1.5 gives frame 5.
        this.animation.selectDrawable(((int) (((float) this.frameCount) * percent)) % this.frameCount);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the animation before the view leaves the window.
        this.animation.stop();
        super.onDetachedFromWindow();
    }

    public SmartRefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 17 is Gravity.CENTER, which centres the image.
        setGravity(17);
        // -1 is MATCH_PARENT: the header spans the full width at a 60 dp height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(context, 60.0f)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.pull_refresh);
        // Throws ClassCastException if pull_refresh is not a frame animation. The same object goes
        // into imageView, which is how frame changes become visible.
        this.animation = (AnimationDrawable) drawable;
        this.frameCount = this.animation.getNumberOfFrames();
        this.imageView = new ImageView(context);
        this.imageView.setImageDrawable(drawable);
        addView(this.imageView, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 48.0f), DensityUtils.dpToPx(context, 48.0f)));
    }
}
