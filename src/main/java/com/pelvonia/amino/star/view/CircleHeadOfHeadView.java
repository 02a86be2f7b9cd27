/*
 * Fixed leading item for the recommendation row: a horizontal LinearLayout that inflates
 * view_head_circle_headview into itself and holds no state, with the shorter constructors passing
 * a null attribute set and zero style.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;

/**
 * 艺能圈头部分割
 */
public class CircleHeadOfHeadView extends LinearLayout {
    public CircleHeadOfHeadView(Context context) {
        this(context, null);
    }

    public CircleHeadOfHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHeadOfHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_head_circle_headview, this);
    }
}
