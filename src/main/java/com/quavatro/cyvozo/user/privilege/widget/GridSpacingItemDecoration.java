/*
 * Gives every grid item the same offset on both sides and on top and bottom, so neighbouring items
 * end up twice the spacing apart.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用户身份 - 宫格间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int verticalSpacing;


    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * The offsets ignore the item's position. Example: with horizontalSpacing 8 and
     * verticalSpacing 6, side-by-side items are 16 px apart and rows 12 px apart. Outer items keep
     * 8 px and 6 px to the list edges.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        rect.left = horizontalSpacing;
        rect.right = horizontalSpacing;
        rect.top = verticalSpacing;
        rect.bottom = verticalSpacing;
    }
}
