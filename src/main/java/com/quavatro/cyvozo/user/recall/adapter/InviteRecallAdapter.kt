/*
 * Adapter for invite recall items that inflates layout mj for every row and leaves all binding to
 * InviteRecallViewHolder.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.holder.InviteRecallViewHolder
import com.quavatro.cyvozo.user.recall.model.InviteRecallItem

class InviteRecallAdapter : BaseNewRecyclerAdapter<InviteRecallItem>() {

    init {
        setItemLayout(R.layout.mj)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<InviteRecallItem> {
        return InviteRecallViewHolder(itemView)
    }
}
