package com.quavatro.cyvozo.business.audio.room.chat;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run at an adjustable speed: the platform's pace until
 * setSpeedSlow() is called, then slower, so new chat lines glide in.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** The platform smooth scroller's pace. */
    private static final float MILLISECONDS_PER_INCH_NORMAL = 25f;
    private static final float MILLISECONDS_PER_INCH_SLOW = 100f;

    private float millisecondsPerInch = MILLISECONDS_PER_INCH_NORMAL;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedSlow() {
        millisecondsPerInch = MILLISECONDS_PER_INCH_SLOW;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
