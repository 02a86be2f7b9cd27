package app.live.shared.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import ui.display.ScreenUtils;

/**
 * Status bar height and icon colour.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** darkIcons true gives dark status bar icons for a light background, false light icons. */
    public static void setStatusBarStyle(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }
}
