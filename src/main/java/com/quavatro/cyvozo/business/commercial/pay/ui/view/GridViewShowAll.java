/*
 * A GridView that measures to the full height of its rows, so every package shows even inside a
 * scroll view.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 钻石列表
 *
 */
public class GridViewShowAll extends GridView {

    public GridViewShowAll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 高度按最大值测量，使全部条目都能显示
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The >> 2 keeps the size within the bits MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
