package com.quavatro.cyvozo.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the home and room lists whose vertical fling is slowed (or sped up) by a
 * factor, e.g. 0.7 keeps 70% of the fling velocity.
 */
public class FlingSpeedRecycleView extends RecyclerView {

    private double flingSpeedY = 1;

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingSpeedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * flingSpeedY));
    }
}
