package com.pelvonia.amino.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard helpers of {@link com.quavatro.cyvozo.base.ui.utils.KeyboardHelper}, plus a
 * check whether the keyboard is up.
 */
public class KeyboardHelper extends com.quavatro.cyvozo.base.ui.utils.KeyboardHelper {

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
     * Hides the soft keyboard without a focused view, by toggling it; callers check
     * isSoftShowing first.
     */
    public static void closeKeybord(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
