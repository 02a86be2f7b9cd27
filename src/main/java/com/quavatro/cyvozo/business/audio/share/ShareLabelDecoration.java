/*
 * Item decoration that adds a left offset either to every item or, with firstOnly, only to the
 * item at adapter position 0.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShareLabelDecoration extends RecyclerView.ItemDecoration {
    public boolean firstOnly;
    public int leftOffset;

    public ShareLabelDecoration(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public ShareLabelDecoration(int leftOffset, boolean firstOnly) {
        this.leftOffset = leftOffset;
        this.firstOnly = firstOnly;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With firstOnly false every item gets the offset; otherwise only position 0 does.
        if (!firstOnly || position == 0) {
            outRect.left = leftOffset;
        }
    }
}
