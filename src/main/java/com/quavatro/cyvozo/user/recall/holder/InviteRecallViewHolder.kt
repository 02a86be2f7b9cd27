/*
 * Binds one invite-recall row from an InviteRecallItem, filling in the user name, the gift value
 * formatted through string resource j2, and the invite time.
 */
package com.quavatro.cyvozo.user.recall.holder

import android.view.View
import android.widget.TextView
import app.base.AppContext
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.InviteRecallItem

class InviteRecallViewHolder(view: View) : BaseRecyclerViewHolder<InviteRecallItem>(view) {
    override fun bind(position: Int, item: InviteRecallItem?) {
        super.bind(position, item)
        // A null item leaves the three text views unchanged.
        item?.let {
            itemView.findViewById<TextView>(id.itemUserName)?.text = it.userName
            itemView.findViewById<TextView>(id.itemGiftValue)?.text = AppContext.getString(R.string.j2, it.giftValue)
            itemView.findViewById<TextView>(id.itemInviteTime)?.text = it.inviteTime
        }
    }
}
