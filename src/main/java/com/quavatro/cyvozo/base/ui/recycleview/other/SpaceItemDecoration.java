/*
 * Gives every RecyclerView item the same fixed spacing on each side.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left;

    private int right;

    private int top;

    private int bottom;

    /**
     * @param left item左侧间隔
     * @param top item上面间隔
     * @param right item右侧间隔
     * @param bottom item下面间隔
     * @param isDip 参数是dp
     */
    public SpaceItemDecoration(int left, int top, int right, int bottom, boolean isDip) {
        // Converts dp to pixels once, using the system display density at construction time.
        if (isDip) {
            left = dip2px(left);
            right = dip2px(right);
            top = dip2px(top);
            bottom = dip2px(bottom);
        }
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    private static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 8 dp at density
        // 2.75 is 22.0, plus 0.5 gives 22.5, which becomes 22 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This replaces whatever super set, so the first and last items get the same offsets as
        // the rest.
        outRect.set(this.left, this.top, this.right, this.bottom);
    }
}
