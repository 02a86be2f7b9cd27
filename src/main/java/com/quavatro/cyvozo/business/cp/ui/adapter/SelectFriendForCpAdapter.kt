package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
 * Binds CpFriend items to rows from layout m3, and every view type gets a
 * SelectFriendForCpViewHolder, which handles the invite logic.
 */
class SelectFriendForCpAdapter : BaseNewRecyclerAdapter<CpFriendResponse.CpFriend>() {

    init {
        setItemLayout(R.layout.m3)
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<CpFriendResponse.CpFriend> =
        SelectFriendForCpViewHolder(view)

}
