/*
 * Shows room VIP configuration notes, one row per ConfigDeclareItem, each with a title and a body
 * text, all sharing one item layout.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class RoomVipConfigDeclareAdapter : BaseNewRecyclerAdapter<ConfigDeclareItem>() {

    init {
        setItemLayout(com.ixvivo.starstar.R.layout.m2)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ConfigDeclareItem> {
        return DeclareViewHolder(view)
    }

    /**
     * Nested without inner, so holders keep no reference to the adapter.
     */
    class DeclareViewHolder(view: View) : BaseRecyclerViewHolder<ConfigDeclareItem>(view) {

        override fun bind(position: Int, item: ConfigDeclareItem?) {
            super.bind(position, item)
            // A null item leaves the row's previous texts in place. Inside the TextView apply
            // block a bare text would resolve to the view's own property, which is why item.text
            // is written out in full.
            item?.apply {
                itemView.apply {
                    findViewById<TextView>(R.id.txtTitleView).apply {
                        text = title
                    }
                    findViewById<TextView>(R.id.txtContentView).apply {
                        text = item.text
                    }
                }
            }
        }
    }
}
