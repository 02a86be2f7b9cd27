/*
 * Shows AudioLinkInfo entries as a single-selection list on SingleSelectAdapter, with a fixed row
 * layout and the flag false. Each row is bound by AnchorSelectViewHolder, which receives the
 * selection wrapper.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class RoomBillAnchorAdapter : SingleSelectAdapter<AudioLinkInfo>(R.layout.k_, false) {
    override fun createItemViewHolder(itemView: View)
            : BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<AudioLinkInfo>> {
        return AnchorSelectViewHolder(itemView)
    }
}
