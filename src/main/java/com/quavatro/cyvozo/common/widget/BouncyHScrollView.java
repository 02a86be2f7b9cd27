/*
 * Horizontal scroll view that lets content be pulled past either horizontal end by up to 50 dp.
 * Each constructor keeps the context it was given and converts 50 dp to pixels using that
 * context's display density. overScrollBy then uses that pixel value in place of whatever
 * horizontal limit the framework passes, and leaves the vertical limit as given.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {
    public int bounceDistance;
    public Context context;

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
        this.context = context;
        initDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(new ContextWrapperEdgeEffect(context), attrs);
        this.context = context;
        initDistance();
    }

    public BouncyHScrollView(Context context) {
        super(context);
        this.context = context;
        initDistance();
    }

    public final void initDistance() {
        // The result is truncated to int: density 2.0 gives 100 px, and density 2.625 gives 131
        // px.
        bounceDistance = (int) (context.getResources().getDisplayMetrics().density * 50.0F);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, bounceDistance, maxOverScrollY, isTouchEvent);
    }
}
