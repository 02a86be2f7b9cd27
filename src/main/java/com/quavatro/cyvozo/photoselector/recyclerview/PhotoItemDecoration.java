/*
 * Gives each grid cell a small gap. The constructor converts one dp to pixels once, and
 * getItemOffsets picks left and right insets from the cell's column among spanCount columns,
 * skipping cells the adapter does not hold.
 */
package com.quavatro.cyvozo.photoselector.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;

    public int spacing;

    public RecyclerView.Adapter adapter;

    public PhotoItemDecoration(int spanCount, RecyclerView.Adapter adapter, Context context) {
        this.spanCount = spanCount;
        this.spacing = dpToPx(context, 1);
        this.adapter = adapter;
    }

    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 2.75, one dp gives
        // 3.25, which is stored as 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // spanCount must not be zero, or this modulo throws. With 3 columns, position 4 lands in
        // column 1 and gets spacing on both sides, while columns 0 and 2 leave their outer edge
        // flush.
        int column = position % spanCount;
        if (column == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (column == spanCount - 1) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.left = outRect.right = spacing;
        }
        outRect.top = outRect.bottom = spacing;
    }
}
