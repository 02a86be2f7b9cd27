/*
 * Wraps a dialog dismiss listener and forwards dismiss events to it. A window-detach hook set by
 * clearOnDetach drops the wrapped listener, and no more events are forwarded after that.
 */
package com.galleza.common.ui.dialog.detachable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public class DetachableOnDissmisListener implements DialogInterface.OnDismissListener {

    private DialogInterface.OnDismissListener mDelegate;

    public DetachableOnDissmisListener(DialogInterface.OnDismissListener mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null after a detach, or when the wrapper was built with null; in both cases dismiss is
        // ignored.
        if (mDelegate != null) {
            mDelegate.onDismiss(dialog);
        }
    }

    /**
     * Call this once the dialog has a window; while getWindow() is null the hook cannot be
     * attached and the delegate stays.
     */
    public void clearOnDetach(Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().getViewTreeObserver()
                    .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {
                        }

                        @Override
                        public void onWindowDetached() {
                            mDelegate = null;
                        }
                    });
        }
    }
}
