package app.audio.club.link;

import android.app.Dialog;

import com.quavatro.cyvozo.business.audio.club.ClubUtils;

/**
 * Shows and dismisses dialogs the safe way of ClubUtils: a dialog of a finished activity is not
 * shown, and a window that is gone does not throw.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void show(Dialog dialog) {
        ClubUtils.safeShow(dialog);
    }

    public static void showDialog(Dialog dialog) {
        ClubUtils.safeShow(dialog);
    }

    /** Shows the dialog and hands it back to the caller. */
    public static Dialog wrap(Dialog dialog) {
        ClubUtils.safeShow(dialog);
        return dialog;
    }

    public static Dialog unwrap(Dialog dialog) {
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        ClubUtils.safeDismiss(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        ClubUtils.safeDismiss(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        ClubUtils.safeDismiss(dialog);
    }
}
