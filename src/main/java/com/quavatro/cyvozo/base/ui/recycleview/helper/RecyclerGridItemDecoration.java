/*
 * Lays out and optionally paints the gaps of a grid list with spanCount columns, taking the column
 * from position modulo spanCount.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public int edgeSpacing;
    public int rowSpacing;
    public int spacing;
    public int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A spanCount of zero makes this modulo throw ArithmeticException. For example, with
        // spanCount 3, spacing 10 and edgeSpacing 16, position 3 is column 0 and gets left 16 and
        // right 5, while position 4 is column 1 and gets 5 on each side.
        int position = parent.getChildAdapterPosition(view);
        int spanCount = this.spanCount;
        int column = position % spanCount;
        // Spacing is split in two with integer division, so an odd spacing of 7 gives 3 on each
        // side.
        outRect.left = column == 0 ? edgeSpacing : spacing / 2;
        outRect.right = column == spanCount - 1 ? edgeSpacing : spacing / 2;
        if (position < spanCount) {
            outRect.top = 0;
        }
        // Every item, in the last row as well, gets rowSpacing below it.
        outRect.bottom = rowSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without a divider drawable only the offsets apply and nothing is painted.
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Widens each child's bounds by the same side gaps that getItemOffsets reserved, so
            // the drawable fills the cell and its margins.
            Rect bounds = new Rect();
            int column = i % this.spanCount;
            View child = parent.getChildAt(i);
            bounds.left = child.getLeft() - (column == 0 ? edgeSpacing : spacing / 2);
            int right = child.getRight();
            int spanCount = this.spanCount;
            bounds.right = right + (column == spanCount - 1 ? edgeSpacing : spacing / 2);
            if (column < spanCount) {
                bounds.top = child.getTop();
            } else {
                bounds.top = child.getTop() - rowSpacing;
            }
            // Extends down through the rowSpacing gap below the child.
            bounds.bottom = child.getBottom() + rowSpacing;
            divider.setBounds(bounds);
            divider.draw(c);
        }
    }
}
