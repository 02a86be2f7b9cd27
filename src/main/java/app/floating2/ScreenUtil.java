/*
 * Static wrappers that forward offset and screen-height lookups to DensityUtils.
 */
package app.floating2;

import android.content.Context;

import app.util2.DensityUtils;

public class ScreenUtil {
    public static int getOffset(Context context) {
        return DensityUtils.getOffset(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }
}
