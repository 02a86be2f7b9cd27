package com.quavatro.cyvozo.base.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {

        // Does nothing when no view in the activity has focus. Flag 0 also hides a keyboard that
        // was opened with SHOW_FORCED, as showSoftInput opens it.
        if (activity == null) {
            return;
        }

        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     * @param token
     */
    public static void hideSoftInputForce(Activity activity, IBinder token) {
        // Flags 0 hide the keyboard however it was shown. A null activity throws
        // NullPointerException, which is caught and printed.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param token
     * @param ctx activity、service
     */
    public static void hideSoftInputForce(IBinder token, Context ctx) {
        // Same as the Activity overload, but accepts any Context, such as a Service.
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers this is not wrapped in try, so a null et or ctx throws to the
     * caller.
     */
    public static void closeKeybord(EditText et, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard of an Activity context's window, from its focused view or else its
     * decor view. Other contexts are left alone.
     */
    public static void closeKeybord(Context ctx) {
        if (!(ctx instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) ctx;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the visible part of the window ends above two thirds of its height, which is what
     * an open soft keyboard does.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return decorView.getHeight() * 2 / 3 > rect.bottom;
    }

    /**
     * The view is made focusable and focused before the request, because showSoftInput needs the
     * view to hold focus. SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Returns
     * false on any exception.
     */
    public static boolean showSoftInput(final Context context, final View view) {
        try {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
