/*
 * Confirm listener that only dismisses its dialog; callers share the single stateless
 * DISMISS_LISTENER instance instead of allocating new ones.
 */
package com.quavatro.cyvozo.business.user.account.ui

import android.app.Dialog
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton

class DismissButtonListener : InkeDialogOneButton.ConfirmListener {


    override fun onConfirm(dialog: Dialog) {
        dialog.dismiss()
    }

    companion object {
        val DISMISS_LISTENER = DismissButtonListener()
    }

}
