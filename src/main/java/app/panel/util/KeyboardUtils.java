package app.panel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import app.panel.PanelHost;

/**
 * Soft keyboard helpers: show and hide the input method, and follow the keyboard height so a
 * panel can take the keyboard's place at the same height.
 */
public final class KeyboardUtils {

    private static final String PREFS_NAME = "keyboard_panel";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    private static final int MIN_KEYBOARD_HEIGHT_DP = 80;
    private static final int MIN_PANEL_HEIGHT_DP = 173;
    private static final int MAX_PANEL_HEIGHT_DP = 380;
    private static final int DEFAULT_PANEL_HEIGHT_DP = 198;

    private KeyboardUtils() {
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void showKeyboard(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showKeyboard(view, context);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(view, context);
    }

    public static void hideKeyboard(View view, Context context) {
        if (view != null) {
            hideKeyboardFromWindow(context, view.getWindowToken());
        }
    }

    /** Hides the keyboard from view's window, or from the activity's focused view when view is null. */
    public static void hideKeyboard(Activity activity, View view) {
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        hideKeyboardFromWindow(activity, target.getWindowToken());
    }

    public static void hideKeyboardFromWindow(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        hideKeyboardFromWindow(context, windowToken);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view, view.getContext());
    }

    /** Height changes smaller than this are not the keyboard. */
    public static int getMinKeyboardHeight(Context context) {
        return dpToPx(context, MIN_KEYBOARD_HEIGHT_DP);
    }

    /** The last keyboard height seen, kept between the panel's bounds; a default before any. */
    public static int getPanelHeight(Context context) {
        int saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_KEYBOARD_HEIGHT, dpToPx(context, DEFAULT_PANEL_HEIGHT_DP));
        int min = dpToPx(context, MIN_PANEL_HEIGHT_DP);
        int max = dpToPx(context, MAX_PANEL_HEIGHT_DP);
        return Math.max(min, Math.min(max, saved));
    }

    /**
     * Follows the keyboard of activity's window: each new keyboard height is saved and given to
     * the panel, and each change between shown and hidden goes to listener.
     */
    public static void attach(final Activity activity, final View rootLayout, final PanelHost panel,
                              final OnKeyboardShowingListener listener) {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;
            private int lastKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = rootLayout.getRootView().getHeight() - visible.bottom;
                boolean nowShowing = keyboardHeight > getMinKeyboardHeight(activity);
                if (nowShowing && keyboardHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = keyboardHeight;
                    activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                            .putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
                    if (panel != null) {
                        panel.setPanelHeight(getPanelHeight(activity));
                    }
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        });
    }

    private static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
