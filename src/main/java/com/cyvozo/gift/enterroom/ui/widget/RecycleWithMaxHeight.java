/*
 * Provides a RecyclerView that damps fling velocity by a factor per axis and sets its own height
 * from its item count, capped at maxHeight. After each layout pass, adjustHeight recomputes the
 * height from the adapter and writes it into the layout params. This is why setMaxHeight only has
 * to request a new layout for the new cap to apply.
 */
package com.cyvozo.gift.enterroom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.enterroom.ui.adapter.EnterRoomListAdapter;

import app.util2.DensityUtils;
import app.base.AppContext;

public class RecycleWithMaxHeight extends RecyclerView {
    public double flingSpeedX = 1;
    public double flingSpeedY = 1;

    /**
     * Read once per instance through the application context; a later setMaxHeight call replaces
     * it.
     */
    public final int defaultMaxHeight = (int) AppContext.getContext().getResources().getDimension(R.dimen.dimens_dip_150);
    public int maxHeight = defaultMaxHeight;

    public RecycleWithMaxHeight(Context context) {
        super(context);
    }

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each axis is multiplied by its factor and truncated to int, e.g. velocityY 2000 with a
        // factor of 0.7 becomes 1400.
        return super.fling((int) (velocityX * flingSpeedX), (int) (velocityY * flingSpeedY));
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    public void setFlingSpeedX(double flingSpeedX) {
        this.flingSpeedX = flingSpeedX;
    }

    public void adjustHeight() {
        // The adapter must be an EnterRoomListAdapter or the cast throws. With no adapter, the
        // height is left unchanged.
        EnterRoomListAdapter adapter = (EnterRoomListAdapter) getAdapter();
        if (adapter == null) return;
        int childCount = adapter.getItemCount();
        // An empty list gets 1 pixel. Otherwise each item counts as 26.9dp and the sum is capped,
        // so 10 items under a 134.5dp cap stop at about five rows.
        int totalHeight = 1;
        if (childCount > 0) {
            totalHeight = DensityUtils.dpToPx(getContext(), 26.9F) * childCount;
        }
        if (totalHeight > maxHeight) {
            totalHeight = maxHeight;
        }
        // Requires the view to already have layout params from its parent.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = totalHeight;
        this.setLayoutParams(layoutParams);
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass so the height follows changes in the item count.
        adjustHeight();
    }

}
