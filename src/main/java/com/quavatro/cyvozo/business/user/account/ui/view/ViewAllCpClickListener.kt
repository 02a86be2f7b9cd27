/*
 * Click handler for the more link of UserCpItemView; it opens the full cp list of the user being
 * shown.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.view.View
import com.quavatro.cyvozo.business.cp.UserAllCpListActivity

internal class ViewAllCpClickListener(private val owner: UserCpItemView) : View.OnClickListener {
    override fun onClick(v: View) {
        // A targetUid of 0 or below, such as before it is set, makes the click do nothing.
        if (owner.targetUid > 0) {
            UserAllCpListActivity.Launcher.start(owner.getContext(), owner.targetUid, 1100)
        }
    }
}
