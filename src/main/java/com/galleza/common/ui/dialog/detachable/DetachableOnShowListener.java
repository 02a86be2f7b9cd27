/*
 * Wraps a dialog show listener and forwards each show event to it. It can register a window-detach
 * hook that drops the wrapped listener, so shows after the detach are ignored.
 */
package com.galleza.common.ui.dialog.detachable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public class DetachableOnShowListener implements DialogInterface.OnShowListener {

    private DialogInterface.OnShowListener mDelegate;

    public DetachableOnShowListener(DialogInterface.OnShowListener mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A null delegate, either passed in or cleared by a detach, makes onShow do nothing.
        if (mDelegate != null) {
            mDelegate.onShow(dialog);
        }
    }

    /**
     * Takes effect only if the dialog already has a window; otherwise no hook is added and the
     * delegate is never released.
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
