package app.context.util;

import android.content.Context;

import ui.display.ScreenUtils;

/**
 * Window measures read from a Context.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
