/*
 * Shows and hides the soft keyboard through the input-method service, taken from the application
 * context. To show it, the EditText is first made focusable and asked for focus, and the method
 * gives up with a warning if focus is refused. The keyboard is then requested either at once or
 * from a runnable posted after a delay. The boolean overload maps to a 200 ms or 0 ms delay, and
 * the one-argument overload uses the delay.
 */
package com.galleza.common.ui.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordHelper {

    private static final String TAG = "KeybordHelper";
    /**
     * In milliseconds; used when the boolean overload gets true.
     */
    public static final int SHOW_KEYBOARD_DELAY_TIME = 200;

    public static void showSoftInput(EditText view) {
        showSoftInput(view, true);
    }

    /**
     * Request the keyboard be show.
     *
     * @param view the view request to show.
     * @param delay true if request delay with {@link #SHOW_KEYBOARD_DELAY_TIME}.
     */
    public static void showSoftInput(EditText view, boolean delay) {
        showSoftInput(view, delay ? SHOW_KEYBOARD_DELAY_TIME : 0);
    }

    /**
     * Request the keyboard be show.
     *
     * @param editText the view request to show.
     * @param delayTime the request delay time.
     */
    public static void showSoftInput(final EditText editText, int delayTime) {
        if (editText == null) {
            return;
        }
        // Both focusable flags are set first, because requestFocus() returns false on a view that
        // cannot take focus in the current mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (!editText.requestFocus()) {
            Log.w(TAG, "showSoftInput() can not get focus");
            return;
        }
        // Zero or a negative value asks for the keyboard at once. A positive value posts to the
        // view's queue, so the request runs on the UI thread that many milliseconds later.
        if (delayTime > 0) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The service is looked up when the runnable runs, not when it is posted.
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // SHOW_IMPLICIT marks the request as not made directly by the user.
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        Log.w(TAG, "showSoftInput() imm is null, require delay");
                    }
                }
            }, delayTime);
        } else {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                Log.w(TAG, "showSoftInput() imm is null, require no delay");
            }
        }
    }

    /**
     * Returns true only when the input-method service accepted the hide request. It returns false
     * for a null view or a missing service, or when hideSoftInputFromWindow reports that nothing
     * was hidden.
     */
    public static boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            Log.w(TAG, "hideSoftInput() imm is null");
            return false;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
