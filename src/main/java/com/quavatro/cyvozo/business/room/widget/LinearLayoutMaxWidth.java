/*
 * Caps the measured width of a LinearLayout at maxWidth, which starts as the screen's shorter side
 * multiplied by ScreenSizing.getRatio() and can be replaced through the setter. onMeasure passes
 * the parent's width spec through when it already fits, and otherwise swaps in an AT_MOST spec of
 * maxWidth.
 */
package com.quavatro.cyvozo.business.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.base.AppContext;
import app.layout.ScreenSizing;

public class LinearLayoutMaxWidth extends LinearLayout {

    public int screenShortSide;
    public int defaultMaxWidth;
    public int maxWidth;

    public LinearLayoutMaxWidth(Context context) {
        super(context);
        // Takes the shorter display side, so a 1080x2340 display gives 1080 whichever way it is
        // held. The same sizing is repeated in both constructors.
        screenShortSide = AppContext.getDisplayMetrics().widthPixels > AppContext.getDisplayMetrics().heightPixels
                ? AppContext.getDisplayMetrics().heightPixels : AppContext.getDisplayMetrics().widthPixels;
        defaultMaxWidth = (int) (screenShortSide * ScreenSizing.getRatio());
        maxWidth = defaultMaxWidth;
    }

    public LinearLayoutMaxWidth(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenShortSide = AppContext.getDisplayMetrics().widthPixels > AppContext.getDisplayMetrics().heightPixels
                ? AppContext.getDisplayMetrics().heightPixels : AppContext.getDisplayMetrics().widthPixels;
        defaultMaxWidth = (int) (screenShortSide * ScreenSizing.getRatio());
        maxWidth = defaultMaxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's spec is kept only when it has a real size no larger than the cap. For
        // example, EXACTLY 1200 with maxWidth 900 becomes AT_MOST 900. UNSPECIFIED is always
        // replaced, because its size carries no limit.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getSize(widthMeasureSpec) <= maxWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                heightMeasureSpec);
    }

    /**
     * 设置聊天最大宽度
     *
     * @param width 最大宽度
     */
    public void setRoomPublicChatMaxWidth(int width) {
        // Only the next measure pass reads the new value, because no new layout is requested here.
        maxWidth = width;
    }
}
