/*
 * Presents attribute tags as selectable chips on top of SingleSelectAdapter using layout
 * R.layout.m6. The multiple flag is passed through to the base adapter. The optional listener is
 * wrapped so that the base adapter's three-argument item callback forwards only the ItemWrapper,
 * and a null listener makes selection callbacks do nothing.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.model.AttributeModel

// 属性技能
class AttributeAdapter(
        multiple: Boolean,
        onItemSelectedListener: ((item: SingleSelectAdapter.ItemWrapper<AttributeModel.Tag>) -> Unit)? = null) :
        SingleSelectAdapter<AttributeModel.Tag>(
                R.layout.m6, multiple, { view, model, _ -> onItemSelectedListener?.invoke(model) }
        ) {
    // Every row uses TagViewHolder; there are no other view types.
    override fun createItemViewHolder(itemView: View): BaseRecyclerViewHolder<ItemWrapper<AttributeModel.Tag>> {
        return TagViewHolder(itemView)
    }

    inner class TagViewHolder(val rootView: View) : BaseRecyclerViewHolder<ItemWrapper<AttributeModel.Tag>>(rootView) {

        /**
         * Shows the tag text and mirrors the wrapper's selected flag onto the view's selected
         * state, which state-list drawables in the layout can react to. A null item leaves the row
         * unchanged.
         */
        override fun bind(position: Int, itemData: ItemWrapper<AttributeModel.Tag>?) {
            super.bind(position, itemData)
            itemData?.also {
                val tvTagContent = rootView.findViewById<TextView>(CyvozoR.id.tvTagContent)
                tvTagContent!!.text = it.item.content
                tvTagContent!!.isSelected = it.selected
            }
        }
    }
}
