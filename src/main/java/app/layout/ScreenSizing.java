/*
 * Computes a pixel size as a shared, settable fraction of the screen's shorter side, read from the
 * display metrics in AppContext.
 */
package app.layout;

import android.util.DisplayMetrics;

import app.base.AppContext;

public class ScreenSizing {
    /**
     * Static and shared, so setRatio changes the result of every later getScaledSize call.
     */
    public static float ratio = 0.66F;

    public static float getRatio() {
        return ratio;
    }

    /**
     * 屏幕短边乘以比例
     */
    public static int getScaledSize() {
        int size;
        DisplayMetrics dm = AppContext.getDisplayMetrics();
        if (AppContext.getDisplayMetrics().widthPixels > dm.heightPixels) {
            size = dm.heightPixels;
        } else {
            size = dm.widthPixels;
        }
        // Example: a 1080x1920 screen gives 1080 * 0.66 = 712.8, which the int cast truncates to
        // 712.
        return (int) (size * getRatio());
    }

    public static void setRatio(float ratio) {
        ScreenSizing.ratio = ratio;
    }
}
