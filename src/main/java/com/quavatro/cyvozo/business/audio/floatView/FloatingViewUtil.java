package com.quavatro.cyvozo.business.audio.floatView;

import android.content.Context;

/**
 * Screen measures for placing the floating room view.
 */
public class FloatingViewUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
