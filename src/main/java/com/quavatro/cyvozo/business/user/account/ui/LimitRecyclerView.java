/*
 * A RecyclerView whose adapter can cap its measured height. If the adapter implements
 * WidthProvider, the int it returns becomes an AT_MOST bound on the height spec; otherwise
 * measuring is unchanged.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LimitRecyclerView extends RecyclerView {

    public interface WidthProvider {
        public abstract int getWidth(LimitRecyclerView limitedWidthRecyclerView);
    }

    public LimitRecyclerView(Context context) {
        super(context);
    }

    public LimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns -1 when there is no adapter or it is not a WidthProvider; a provider that returns -1
     * gets the same fallback.
     */
    public final int getAdapterWidth(LimitRecyclerView limitedWidthRecyclerView) {
        int width = -1;
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof WidthProvider) {
            width = ((WidthProvider) adapter).getWidth(limitedWidthRecyclerView);
        }
        return width;
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A provider returning 600 limits the height to at most 600 px, while the width spec
        // passes through untouched.
        int width = getAdapterWidth(this);
        if (width == -1) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            // the provided size limits the height, at-most mode
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
        }
    }
}
