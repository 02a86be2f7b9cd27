/*
 * Click handler for the add button of UserCpItemView: it opens SelectFriendForCpActivity using the
 * owner view's context.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.view.View
import com.quavatro.cyvozo.business.cp.SelectFriendForCpActivity

internal class AddCpClickListener(private val owner: UserCpItemView) : View.OnClickListener {
    override fun onClick(v: View) {
        SelectFriendForCpActivity.start(owner.getContext())
    }

}
