/*
 * Tab title whose text colour blends between the selected and normal colours as the pager scrolls.
 * onLeave moves from selected toward normal by leavePercent, onEnter moves the other way by
 * enterPercent, and the select and deselect callbacks leave the colour unchanged.
 */
package com.quavatro.cyvozo.business.main.topbar.simpleview;

import android.content.Context;

import color.ColorBlender;

/*
 * Tab标题带颜色渐变动画效果
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the colour is fully selectedColor, and at 1 it is fully normalColor.
        setTextColor(ColorBlender.blend(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorBlender.blend(enterPercent, normalColor, selectedColor));
    }

    public void setPadding(int padding) {
        // Negative values are clamped to 0, and the same value is applied on the left and right
        // with no top or bottom padding.
        padding = Math.max(0, padding);
        setPadding(padding, 0, padding, 0);

    }
}
