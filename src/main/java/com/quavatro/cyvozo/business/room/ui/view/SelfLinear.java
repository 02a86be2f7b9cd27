/*
 * A LinearLayout that intercepts every touch event aimed at its children, so taps and scrolls are
 * handled by this layout rather than by any child view.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SelfLinear extends LinearLayout {
    public SelfLinear(Context context) {
        super(context);
    }

    public SelfLinear(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return true;
    }
}
