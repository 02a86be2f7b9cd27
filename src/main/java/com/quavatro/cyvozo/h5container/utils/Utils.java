package com.quavatro.cyvozo.h5container.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers of the web container.
 */
public class Utils {
    private Utils() {
    }

    /**
     * Makes the screen's window translucent so that the screen below shows while it is dragged away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
