/*
 * Puts a fixed gap above every list item; RoomChatterView creates it with 10 dp converted to
 * pixels.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RoomChatterViewDecoration extends RecyclerView.ItemDecoration {

    public int topOffset;

    public RoomChatterViewDecoration(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top edge is set, so the first item is pushed down by the gap too.
        outRect.top = this.topOffset;
    }
}
