/*
 * Lays out a horizontal RadioGroup so that a fixed number of equal-width items spread evenly
 * across the screen width. The XML-attribute constructor reads the item count, total side margin
 * and item width, then works out the gap between items and the left inset. addView applies these
 * as margins while children are added.
 */
package com.quavatro.cyvozo.base.ui.RadioGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quavatro.cyvozo.base.ui.R;

import app.util2.DensityUtils;

public class HorizontalAverageRadioGroup extends RadioGroup {

    /**
     * item数目
     */
    public int itemCount;

    /**
     * 左右总的留白间距
     */
    public float lrMargin;

    /**
     * item的固定宽度
     */
    public float itemWidth;

    /**
     * item之间的间距
     */
    public int itemSpacing;

    /**
     * 第一个item左侧的间距
     */
    public int leftMargin;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the attributes; the one-argument constructor leaves every
        // value at zero.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = ta.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        lrMargin = ta.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = ta.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        ta.recycle();

        //算出总空闲间距
        float idleSpacing = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, lrMargin);
        //算出所有Item总留白
        float itemAllSpacing = DensityUtils.dp2px(context, itemWidth) * itemCount;
        //算出Item间的间距
        itemSpacing = (int) ((idleSpacing - itemAllSpacing) / (itemCount - 1));
        // Half of the side margin goes before the first item. Example: on a 1080 px screen, if
        // lrMargin converts to 96 px and itemWidth to 180 px with itemCount 4, the spacing is (984
        // - 720) / 3 = 88 and leftMargin is 48.
        leftMargin = DensityUtils.dp2px(context, lrMargin) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams p = (LayoutParams) params;
        // The child count before adding is the new child's slot, so every child except the one at
        // slot itemCount - 1 gets the gap on its right.
        if (getChildCount() != itemCount - 1) {
            p.rightMargin = itemSpacing;
        }

        if (getChildCount() == 0) {
            p.leftMargin = leftMargin;
        }

        super.addView(child, index, p);
    }
}
