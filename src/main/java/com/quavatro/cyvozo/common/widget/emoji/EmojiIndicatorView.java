/*
 * Builds a row of plain circular dots from GradientDrawables, one per page. setIndicatorCount
 * rebuilds them with the first selected, and switchIndicator repaints only the two dots it names,
 * so callers pass the previously selected index along with the new one.
 */
package com.quavatro.cyvozo.common.widget.emoji;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under the emoji pages: one dot per page, the current page's dot drawn dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    public static final int COLOR_SELECTED = 0xFF999999;
    public static final int COLOR_NORMAL = 0xFFDDDDDD;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the dots; the first page is selected. One page or none shows no dots.
     */
    public void setIndicatorCount(int count) {
        removeAllViews();
        if (count <= 1) {
            return;
        }
        // Each dot is 6 dp square with half a dot of margin on each side, so neighbouring dots sit
        // one dot width apart.
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setLayoutParams(params);
            dot.setBackground(dotDrawable(i == 0));
            addView(dot);
        }
    }

    public void switchIndicator(int lastPosition, int position) {
        // Out-of-range indices, such as -1 or an index beyond the current count, are skipped
        // rather than throwing.
        if (lastPosition >= 0 && lastPosition < getChildCount()) {
            getChildAt(lastPosition).setBackground(dotDrawable(false));
        }
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).setBackground(dotDrawable(true));
        }
    }

    /**
     * A new drawable per dot, since the dots do not share one instance.
     */
    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        return drawable;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
