/*
 * Adds a fixed top gap, in pixels, above every list item except the first.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BroadcastViewDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    public BroadcastViewDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position 0, and NO_POSITION (-1) for a view being removed, get no gap. For
        // example, offset 8 puts 8px between items and none above the list.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = offset;
        }
    }
}
