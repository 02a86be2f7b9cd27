/*
 * Binds one selectable seat entry for SingleSelectAdapter. It shows either a numbered placeholder
 * for an empty seat, or the occupant's avatar with a selection flag and seat number. Every view's
 * visibility is set on each bind, so recycled rows never keep state from an earlier item.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.fresco.util.FrescoLoader

class AnchorSelectViewHolder(val rootView: View) : BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<AudioLinkInfo>>(rootView) {

    override fun bind(position: Int, wrapper: SingleSelectAdapter.ItemWrapper<AudioLinkInfo>?) {
        super.bind(position, wrapper)
        wrapper?.also {
            val placeHolder = rootView.findViewById<TextView>(CyvozoR.id.tvPlaceholder)
            // The placeholder shows only when the seat has no user.
            placeHolder!!.visibility = if (wrapper.item.u == null) View.VISIBLE else View.GONE
            if (placeHolder!!.visibility == View.VISIBLE) {
                // The label is dis_slt minus one. For example, dis_slt 3 shows "2".
                placeHolder!!.text = (wrapper.item.dis_slt - 1).toString()
            }
            // The avatar shows only with a non-empty portrait. A user with an empty portrait
            // therefore gets neither avatar nor placeholder.
            rootView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvHead)!!.visibility = if (wrapper.item.u?.portrait.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The flag and the index text below both follow the avatar's visibility, so the three
            // appear together or not at all.
            rootView.findViewById<View>(CyvozoR.id.vSelectFlag)!!.visibility = if (rootView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvHead)!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            rootView.findViewById<TextView>(CyvozoR.id.tvIndex)!!.apply {
                visibility = if (rootView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvHead)!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    text = (wrapper.item.dis_slt - 1).toString()
                }
            }
            // The selected state and the image load happen only when there is a portrait to show.
            if (!wrapper.item.u?.portrait.isNullOrEmpty()) {
                rootView.findViewById<View>(CyvozoR.id.vSelectFlag)!!.isSelected = wrapper.selected
                FrescoLoader.loadWithoutResize(rootView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvHead), wrapper.item.u?.portrait, ImageRequest.CacheChoice.DEFAULT)
            }
        }
    }
}
