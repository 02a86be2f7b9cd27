/*
 * Static helpers that measure the screen, status bar, title bar and navigation bar, and read
 * window flags. Activity-based methods return 0 or false for a null or finishing activity.
 * Context-based size methods fall back to the application from InkeUi when given null.
 * getStatusBarHeight caches its result in shared static state, and the class cannot be
 * instantiated.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavatro.cyvozo.base.ui.InkeUi;

public class ScreenUtils {

    /**
     * 低分辨率手机屏幕高度比例
     */
    public static final int PHONE_SCREEN_LOW_RATIO = 0x01;

    /**
     * 普通分辨率手机屏幕高度比例
     */
    public static final int PHONE_SCREEN_NORMAL_RATIO = 0x02;

    /**
     * 高分辨率手机屏幕高度比例
     */
    public static final int PHONE_SCREEN_HEIGHT_RATIO = 0x03;

    private static final String STATUS_BAR_DEF_PACKAGE = "android";

    private static final String STATUS_BAR_DEF_TYPE = "dimen";

    private static final String STATUS_BAR_NAME = "status_bar_height";

    /**
     * Fallback status bar height in pixels, returned until the system dimension has been found.
     */
    private static int STATUS_BAR_HEIGHT = 50;

    /**
     * Set once the real status bar height has been read; after that the cached value is returned
     * without further lookups.
     */
    private static boolean INIT = false; // 是否初始化状态

    /**
     * 获取statuBar的高度
     */
    public static int getStatuBarHeight(Activity act) {
        if (act == null || act.isFinishing()) {
            return 0;
        }
        Rect frame = new Rect();
        // The top of the visible display frame equals the space the status bar takes at the top of
        // the window.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 获取titleBar高度
     */
    public static int getTitleBarHeight(Activity act) {
        if (act == null || act.isFinishing()) {
            return 0;
        }
        // The content view's top minus the status bar height leaves the height of the title bar
        // between them.
        return act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - getStatuBarHeight(act);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // A null context falls back to the application.
        WindowManager wm = (WindowManager) (context == null ? InkeUi.getApplication() : context)
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) (context == null ? InkeUi.getApplication() : context)
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * detect current screen is locked or not
     */
    public static boolean isScreenLocked(Context ctx) {
        if (ctx == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Synchronized so the shared cache fields are read and written by one thread at a time. If the
     * system dimension is not found, the 50-pixel default is returned and the lookup is retried on
     * the next call.
     */
    public synchronized static int getStatusBarHeight(Context context) {
        if (!INIT) {
            if (context == null) {
                context = InkeUi.getApplication();
            }
            int identifier = context.getResources().getIdentifier(STATUS_BAR_NAME, STATUS_BAR_DEF_TYPE,
                    STATUS_BAR_DEF_PACKAGE);
            if (identifier > 0) {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelSize(identifier);
                INIT = true;
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    /**
     * 是否透明状态栏
     */
    public static boolean isTranslucentStatus(Activity act) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, so older versions report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        return (act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * 是否是全屏的
     */
    public static boolean isFullScreen(Activity act) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        return (act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

    }

    /**
     * 是否存在虚拟导航
     */
    public static boolean hasNavBar() {
        int id = InkeUi.getApplication().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the platform does not define the flag, which is treated as no
        // navigation bar.
        return id > 0 && InkeUi.getApplication().getResources().getBoolean(id);
    }

    /**
     * navigationbar高度
     */
    public static int getNavigationBarHeight() {
        Resources resources = InkeUi.getApplication().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 是否设置fitSystemWindows属性
     */
    public static boolean isFitsSystemWindows(Activity act) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        // getFitsSystemWindows is available only from JELLY_BEAN on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) act.findViewById(android.R.id.content);
        // Checks the first child of the content frame, which is the root of the layout the
        // activity set.
        return viewGroup.getChildAt(0).getFitsSystemWindows();
    }

    /**
     * 获取swipeBack边界大小 滑动的边界
     */
    public static int getSwipeBackEdgeSize(Context ctx) {
        // Half the screen width minus 10 pixels, for example 530 on a 1080-pixel-wide screen.
        return getScreenWidth(ctx) / 2 - 10;
    }

    /**
     * 获取手机屏幕高宽比档位
     */
    public static int getScreenWHRatio(Context ctx) {
        int screenHeight = getScreenHeight(ctx);
        int screenWidth = getScreenWidth(ctx);
        int result = PHONE_SCREEN_NORMAL_RATIO;
        // Integer division rounds the ratio down. 2340 by 1080 gives 2, the tall tier; 1920 by
        // 1080 gives 1, normal; a landscape 1080 by 1920 gives 0, the low tier.
        if (screenHeight / screenWidth >= 2) {
            result = PHONE_SCREEN_HEIGHT_RATIO;
        } else if (screenHeight / screenWidth >= 1) {
            result = PHONE_SCREEN_NORMAL_RATIO;
        } else {
            result = PHONE_SCREEN_LOW_RATIO;
        }

        return result;
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private ScreenUtils() {
    }

}
