/*
 * Paints a Drawable divider after each attached child: below it when orientation is 1 and to its
 * right otherwise. getItemOffsets reserves the space it uses, and both sides read builder for
 * margins, size and an optional colour tint.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the margins, extra size and colour style used by both drawing and offsets. It and
     * divider must be set before the list lays out.
     */
    public Builder builder;
    public Drawable divider;
    /**
     * The value 1 picks the stacked, vertical case in onDraw and getItemOffsets, and any other
     * value picks the side-by-side case.
     */
    public int orientation;

    public static class Builder {
        /**
         * Black with full alpha, used only when colorStyle is CUSTOM.
         */
        public int color = ViewCompat.MEASURED_STATE_MASK;
        public ColorStyle colorStyle = ColorStyle.DEFAULT;
        public int dividerSize;
        public int leftMargin;
        public int rightMargin;

        public enum Orientation {
            VERTICAL,
            HORIZONTAL
        }

        public enum ColorStyle {
            DEFAULT,
            CUSTOM
        }

        public Builder(@NonNull Context context) {
            Orientation orientation = Orientation.VERTICAL;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Must match the branch in getItemOffsets, or the divider is drawn outside the space
        // reserved for it.
        if (this.orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The horizontal span respects the list's padding and then narrows by the builder's
        // margins.
        int left = parent.getPaddingLeft() + this.builder.leftMargin;
        int right = (parent.getWidth() - parent.getPaddingRight()) - this.builder.rightMargin;
        if (this.builder.colorStyle == Builder.ColorStyle.CUSTOM) {
            // SRC_IN repaints the drawable's visible pixels in the builder colour and keeps its
            // shape.
            this.divider.setColorFilter(this.builder.color, PorterDuff.Mode.SRC_IN);
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Starts just below the child's bottom margin, so the divider sits at the top of the
            // gap that getItemOffsets reserved.
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int top = bottom;
            // Only the intrinsic height is drawn, so any dividerSize is left as empty space below
            // the line. With a height of 2 and a dividerSize of 4, 6 px are reserved and the
            // bottom 4 stay blank.
            int bottom2 = bottom + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom2);
            this.divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int left = child.getRight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
            // The drawn width is the intrinsic width, while getItemOffsets reserves the intrinsic
            // width plus dividerSize.
            int right = left + this.divider.getIntrinsicWidth();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            // Every item gets the gap, the last one included.
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight() + this.builder.dividerSize);
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth() + this.builder.dividerSize, 0);
        }
    }
}
