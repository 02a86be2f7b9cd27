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

import app.base.common.ui.widget.util.DensityUtils;
import f.r.a.b.a.g_2;
import f.r.a.b.a.i_2;
import f.r.a.b.a.j_2;
import f.r.a.b.b.b;

/**
 * Refresh header whose pull_refresh animation follows the drag in o, restarts from the first frame
 * in b, and stops in h and on detach.
 */
public class SmartRefreshHeaderView extends LinearLayout implements g_2 {
    public AnimationDrawable animation;
    public int frameCount;
    public ImageView imageView;

    public SmartRefreshHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    @Override
    @NonNull
    public b getSpinnerStyle() {
        return b.d;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void a(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void b(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {
        this.animation.selectDrawable(0);
        this.animation.start();
    }

    @Override
    public void f(float percent, int offset, int height) {
    }

    @Override
    public int h(@NonNull j_2 refreshLayout, boolean success) {
        this.animation.stop();
        return 0;
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void j(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void n(@NonNull i_2 refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // With 12 frames, percent 0.5 selects frame 6 and percent 1.0 wraps to frame 0. Past 1.0
        // the frames keep cycling. frameCount must be above zero, or the modulo throws.
        this.animation.selectDrawable(((int) (((float) this.frameCount) * percent)) % this.frameCount);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the animation first so it does not keep advancing frames for a view that is being
        // removed.
        this.animation.stop();
        super.onDetachedFromWindow();
    }

    public SmartRefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 17 is Gravity.CENTER, and -1 below is MATCH_PARENT width with a height of 60dp.
        setGravity(17);
        setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(context, 60.0f)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.pull_refresh);
        // pull_refresh must be an AnimationDrawable. The same instance is set on imageView, so
        // frames selected on animation appear in the image.
        this.animation = (AnimationDrawable) drawable;
        this.frameCount = this.animation.getNumberOfFrames();
        this.imageView = new ImageView(context);
        this.imageView.setImageDrawable(drawable);
        addView(this.imageView, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 48.0f), DensityUtils.dpToPx(context, 48.0f)));
    }
}
