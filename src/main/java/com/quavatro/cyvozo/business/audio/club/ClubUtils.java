/*
 * Guards Dialog.show and dismiss. Show is skipped for a null dialog, one already showing, or one
 * whose activity is finishing, and dismiss is skipped for a null or hidden dialog. Any exception
 * either call throws is logged rather than raised.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Shows and dismisses dialogs without letting a finished activity or a lost window throw.
 */
public class ClubUtils {

    public static void safeShow(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    public static void safeDismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    private static boolean isFinishing(Context context) {
        // Unwraps layers until an Activity appears; a ContextThemeWrapper around an activity
        // yields that activity, and a chain with no activity counts as not finishing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
