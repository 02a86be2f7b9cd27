package com.quavatro.cyvozo.base.utils.android;

import android.util.TypedValue;

import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * Size units, converted to pixels with the app's display metrics.
 */
public enum AndroidUnit {
    DP(TypedValue.COMPLEX_UNIT_DIP),
    SP(TypedValue.COMPLEX_UNIT_SP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    public float toPx(float value) {
        return TypedValue.applyDimension(unit, value, GlobalContext.getResources().getDisplayMetrics());
    }
}
