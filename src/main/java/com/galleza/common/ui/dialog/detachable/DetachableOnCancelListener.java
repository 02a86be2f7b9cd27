/*
 * Wraps a dialog cancel listener so that the wrapped listener can be dropped once the dialog's
 * window detaches. Cancel events are forwarded only while the reference is still held.
 */
package com.galleza.common.ui.dialog.detachable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

public class DetachableOnCancelListener implements DialogInterface.OnCancelListener {

    private DialogInterface.OnCancelListener mDelegate;

    public DetachableOnCancelListener(DialogInterface.OnCancelListener mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After a detach has cleared the delegate, a cancel does nothing.
        if (mDelegate != null) {
            mDelegate.onCancel(dialog);
        }
    }

    /**
     * Needs a dialog that already has a window. If getWindow() returns null, no hook is added and
     * the delegate is kept for the wrapper's whole life.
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
