/*
 * A grid layout manager that turns off predictive item animations and logs and swallows any
 * exception thrown while laying out or scrolling. It scales each vertical scroll distance by
 * scrollScale before handing it to GridLayoutManager.
 */
package com.quavatro.cyvozo.photoselector.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeGridLayoutManager extends GridLayoutManager {

    /**
     * Multiplier applied to each vertical scroll delta; the default of 1 leaves scrolling
     * unchanged.
     */
    public double scrollScale = 1;

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int scrollY = super.scrollVerticallyBy((int) (scrollScale * dy), recycler, state);
            // When the scaled amount was scrolled in full, the raw dy is reported as consumed;
            // with a scale of 0.5 and dy 40, the list moves 20 but 40 is returned. Otherwise the
            // partial amount is returned.
            if (scrollY == (int) (scrollScale * dy)) {
                return dy;
            }
            return scrollY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and reports that nothing scrolled.
        return 0;
    }

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
