/*
 * A LinearLayoutManager variant whose smooth scroll caps the time spent on long scrolls, and whose
 * layout pass catches any exception, logs it and returns instead of letting it propagate.
 */
package com.pelvonia.amino.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.utils.log.Logger;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {
    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // Builds a new scroller on each call; the direction comes from this manager's own
        // computeScrollVectorForPosition.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // 返回滑过1px需要多少时间
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Passes straight through to the default speed, so only the time cap below changes
                // scrolling behaviour.
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Distances over 3000px are timed as 3000px. A 10000px jump therefore takes as
                // long as a 3000px one, while a 500px scroll keeps its normal duration.
                if (dx > 3000) {
                    dx = 3000;
                }
                return super.calculateTimeForScrolling(dx);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the layout pass is logged with a fixed message and then dropped, so
        // layout ends wherever super stopped.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.e("RecyclerView", "meet a IOOBE in RecyclerView");
        }
    }
}
