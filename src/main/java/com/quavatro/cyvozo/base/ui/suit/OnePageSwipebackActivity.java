/*
 * Hosts one page view in an activity whose whole content hierarchy is wrapped in a
 * FullSwipeBackLayout. onCreate sets the slide-in transition and inflates the container layout,
 * and the overridden setContentView then moves the decor's root into the swipe layout. After that
 * it colours the window and calls handleIntent, where a subclass picks what to show, for instance
 * through showPage. When swipe progress reaches 1 the activity finishes, and smoothToFinish asks
 * the layout to animate to its end.
 */
package com.quavatro.cyvozo.base.ui.suit;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.swipeback.FullSwipeBackLayout;
import com.quavatro.cyvozo.swipeback.Utils;

public abstract class OnePageSwipebackActivity extends CyvoZoBaseActivity {
    private FullSwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so this activity enters with the slide-in animation and the
        // screen it covers gets no exit animation.
        initWindowEnterAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        // Runs after setContentView, so this colour replaces the transparent background that
        // installSwipeLayout has just set.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
            getBackgroundColor())));
        handleIntent();
    }

    protected int getBackgroundColor() {
        return R.color.inke_color_29;
    }

    protected ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.container);
    }

    protected void showPage(Class<?> pageClass, ViewParam param) {
        if (pageClass == null) {
            return;
        }

        CyvoZoBaseView view = ViewCreator.createView(this, pageClass, param);
        // The inherited currentView is updated before the null check, so a failed creation leaves
        // it null.
        currentView = view;
        if (view == null) {
            return;
        }

        // Each call adds another full-size view; views from earlier calls stay in the container
        // underneath it.
        getContainer().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.refresh();
        view.refreshTitle();
    }

    protected abstract void handleIntent();

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish for the transition override to apply to this finish.
        initWindowExitAnim();
    }

    protected void initWindowEnterAnim() { // 入场动画
        overridePendingTransition(R.anim.slide_right_in, 0);
    }

    protected void initWindowExitAnim() { // 出场动画
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    public FullSwipeBackLayout getSwipeLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        installSwipeLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        installSwipeLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        installSwipeLayout();
    }

    protected void installSwipeLayout() {
        // All three setContentView overloads call here; this skips rewrapping while the current
        // swipe layout is still attached.
        if (mSwipeBackLayout != null && mSwipeBackLayout.getParent() != null)
            return;

        mSwipeBackLayout = new FullSwipeBackLayout(this);
        mSwipeBackLayout.addOnSwipeProgressChangedListener(new FullSwipeBackLayout.OnSwipeProgressChangedListener() {
            @Override
            public void onChanged(float percent, float realPercent) {
                if (percent >= 1.0f || realPercent >= 1.0f) {
                    OnePageSwipebackActivity.this.finish();
                    // finish already set the slide-out transition; this replaces it with none,
                    // because the swipe has already moved the page off.
                    overridePendingTransition(0, 0);
                }
            }
        });
        Utils.convertActivityToTranslucent(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup root = (ViewGroup) decor.getChildAt(0);
        // The root must leave the decor first, since a view can have only one parent; after the
        // move the swipe layout carries all content.
        decor.removeView(root);
        mSwipeBackLayout.addView(root);
        decor.addView(mSwipeBackLayout);
    }

    public void smoothToFinish() {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.smoothToEnd();
        }
    }
}
