/*
 * Static helpers for screen and window geometry: display size from the default display's metrics,
 * the visible frame top, a cached status bar height, window flag checks and dp conversion. Only
 * the status bar height keeps state, in two static fields shared by all callers.
 */
package ui.display;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Fallback height in pixels, returned until the system dimension is found.
     */
    public static int statusBarHeight = 50;
    public static boolean statusBarReady = false;

    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getVisibleTop(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Holds the class lock both as a synchronized static method and through the block, which use
     * the same monitor, so the lookup and the two fields change together. If the platform has no
     * status_bar_height resource, statusBarReady stays false, 50 is returned and the next call
     * looks again.
     */
    public static synchronized int getStatusBarHeight(Context ctx) {
        int result;
        synchronized (ScreenUtils.class) {
            if (!statusBarReady) {
                int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
                    statusBarReady = true;
                }
            }
            result = statusBarHeight;
        }
        return result;
    }

    public static int getCenterOffset(Context ctx) {
        // Example: a screen 1080 px wide gives 530.
        return (getScreenWidth(ctx) / 2) - 10;
    }

    @TargetApi(16)
    public static boolean hasFitsSystemWindows(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child of the content frame, the activity's root layout, is checked.
        if (content == null || content.getChildAt(0) == null) {
            return false;
        }
        return content.getChildAt(0).getFitsSystemWindows();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isKeyguardLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    @TargetApi(19)
    public static boolean isTranslucentStatus(Activity act) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19.
        return Build.VERSION.SDK_INT >= 19 && (act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static int screenWidth(Context ctx) {
        return getScreenWidth(ctx);
    }

    public static int dpToPx(Context ctx, float dp) {
        // Rounds half up by adding 0.5 before truncating: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
