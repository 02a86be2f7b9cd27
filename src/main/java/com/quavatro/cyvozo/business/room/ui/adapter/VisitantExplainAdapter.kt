/*
 * Renders room VIP privilege cards, each with a title and an image loaded at a fixed target size.
 * VisitantExplainActivity fills it with the view model's privilege list.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils

class VisitantExplainAdapter : BaseNewRecyclerAdapter<RoomVipPrivilegeItem>() {

    init {
        setItemLayout(com.ixvivo.starstar.R.layout.le)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomVipPrivilegeItem> {
        return VisitantViewHolder(view)
    }

    class VisitantViewHolder(view: View) : BaseRecyclerViewHolder<RoomVipPrivilegeItem>(view) {

        /**
         * A 309 by 192 dp target size, converted to pixels once per holder and passed to the image
         * loader as width and height.
         */
        private val imageWidth = DensityUtils.dpToPxInt(309)

        private val imageHeight = DensityUtils.dpToPxInt(192)

        override fun bind(position: Int, item: RoomVipPrivilegeItem?) {
            super.bind(position, item)
            item?.apply {
                itemView.apply {
                    findViewById<TextView>(R.id.card_title).apply {
                        // Written as item.title because inside the TextView apply block the view's
                        // own members take precedence.
                        text = item.title
                    }
                    // The image view is made visible on every bind. loadPicSized receives the
                    // image source, this view, a drawable resource and the fixed pixel size.
                    findViewById<SafetySimpleDraweeView>(R.id.card_image).apply {
                        visibility = View.VISIBLE
                        PicLoadUtils.loadPicSized(item.image, this,com.ixvivo.starstar.R.drawable.fg, imageWidth, imageHeight)
                    }
                }
            }
        }

    }
}
