/*
 * Extends LinearLayoutManager so that the banner gaps come from an item decoration added on
 * attach. Every layout pass and scroll rescales the children by their distance from the list's
 * middle. getCurrentPosition and smoothScrollToPosition both measure against the same centre
 * helpers, so the page that scrolling settles on is the one later reported as current.
 */
package com.quavatro.cyvozo.common.widget.campaign.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays banner pages out in one line with itemSpace between them, scales the page in the middle
 * to centerScale and scrolls to a page so that it ends up centred. In infinite mode a position
 * past the last page wraps round to the first.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    private int itemSpace;
    private float centerScale = 1f;
    private float moveSpeed = 1f;
    private boolean infinite;

    /**
     * Splits the space between the two sides of each page, giving the odd pixel to the far side;
     * itemSpace 7 gives 3 before and 4 after, so neighbours are 7 apart.
     */
    private final RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (getOrientation() == HORIZONTAL) {
                outRect.set(itemSpace / 2, 0, itemSpace - itemSpace / 2, 0);
            } else {
                outRect.set(0, itemSpace / 2, 0, itemSpace - itemSpace / 2);
            }
        }
    };

    public BannerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        requestLayout();
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing first keeps a detach and reattach from adding the decoration twice and doubling
        // the gaps.
        view.removeItemDecoration(spaceDecoration);
        view.addItemDecoration(spaceDecoration);
    }

    /**
     * The adapter position of the page whose middle lies nearest the middle of the list; 0 when
     * nothing is laid out.
     */
    public int getCurrentPosition() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(centreOf(child) - centreOfList());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest == null ? 0 : getPosition(nearest);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        if (infinite) {
            // Wraps any int into 0..count-1, including negative ones: with count 5, position -1
            // gives ((-1 % 5) + 5) % 5 = 4, and 7 gives 2.
            position = ((position % count) + count) % count;
        } else if (position < 0 || position >= count) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Higher moveSpeed means fewer milliseconds per pixel, so a faster scroll; zero or
                // a negative value is treated as 1.
                return super.calculateSpeedPerPixel(displayMetrics) / (moveSpeed > 0 ? moveSpeed : 1f);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that puts the target's middle on the box's middle: box 0..1000
                // and view 100..300 give 500 - 200 = 300.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positions change after layout and after each scroll step, so the scales are recomputed
        // in all three places.
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /**
     * A page in the middle gets centerScale; the scale falls off linearly to 1 one page width
     * away.
     */
    private void scaleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            // Distance is measured in page sizes and capped at 1. A 300 px page whose middle is
            // 150 px off centre gives 0.5, and with centerScale 1.2 its scale is 1.2 + (1 - 1.2) *
            // 0.5 = 1.1.
            float fraction = size == 0 ? 1f : Math.min(1f, Math.abs(centreOf(child) - centreOfList()) / (float) size);
            float scale = centerScale + (1f - centerScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Uses decorated bounds, so the decoration's gap is counted as part of the page.
     */
    private int centreOf(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    /**
     * The middle of the area inside the padding, not of the whole view.
     */
    private int centreOfList() {
        return getOrientation() == HORIZONTAL
                ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }
}
