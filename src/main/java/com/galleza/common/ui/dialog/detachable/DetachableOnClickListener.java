/*
 * Wraps a dialog button-click listener and reports each click to VdsAgent. It forwards the click
 * with its button index to the wrapped listener until the dialog's window detaches, which drops
 * the wrapped listener.
 */
package com.galleza.common.ui.dialog.detachable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class DetachableOnClickListener implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener mDelegate;

    public DetachableOnClickListener(DialogInterface.OnClickListener mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs before the null check, so VdsAgent still sees clicks after the delegate is cleared.
        VdsAgent.onClick(this, dialog, which);
        if (mDelegate != null) {
            mDelegate.onClick(dialog, which);
        }
    }

    /**
     * If the dialog has no window yet, nothing is registered and the delegate is never released by
     * a detach.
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
                            // From here on, clicks reach only VdsAgent.
                            mDelegate = null;
                        }
                    });
        }
    }
}
