/*
 * Tab title that adds scaling on top of the inherited colour blending. Leaving shrinks the view
 * linearly toward minScale, and entering grows it back to full size. It also gives layout two
 * measurements: the width of one character plus left padding at minimum scale, cached after the
 * first call, and half the width lost when scaled to minScale.
 */
package com.quavatro.cyvozo.business.main.topbar.simpleview;

import android.content.Context;

/*
 * Tab标题带缩放动画效果
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    // 最小缩放比例，以及按最小缩放计算并缓存的单字宽度（含左内边距）
    public float minScale = 0.75f;
    public float cachedOneWordWidth = -1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // leavePercent 0 gives full size and 1 gives minScale. With minScale 0.75, 0.5 gives
        // 0.875.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0 gives minScale and 1 gives full size. With minScale 0.75, 0.5 gives
        // 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public final float measureTextWidth(String text) {
        return getPaint().measureText(text);
    }

    public float getOneWordWithPadding() {

        if (cachedOneWordWidth == -1f) {
            // -1 marks the value as not yet computed. Once cached, later changes to minScale,
            // padding or the text paint do not update it. With left padding 10, a glyph 40 wide
            // and minScale 0.75, the result is (10 + 40) * 0.75 = 37.5.
            cachedOneWordWidth = (getPaddingLeft() + measureTextWidth("映")) * minScale;
        }
        return cachedOneWordWidth;
    }

    public float getScaleGap() {
        // Half of the width removed by scaling to minScale. For example, a view 200 wide at 0.75
        // gives 200 * 0.25 / 2 = 25.
        return getWidth() * (1 - minScale) / 2;
    }
}
