/*
 * Shows a single-choice list of number and label pairs. Each row's text view mirrors its wrapper's
 * selected flag and prints both pair values through a format string resource. Selection tracking
 * and click handling are inherited from SingleSelectAdapter, so this class only supplies the row
 * binding.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.base.AppContext
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class GiftWishGiftNumAdapter(@LayoutRes layoutRes: Int) :
    SingleSelectAdapter<Pair<Int, String>>(layoutRes) {

        override fun createItemViewHolder(view: View): BaseRecyclerViewHolder<ItemWrapper<Pair<Int, String>>> {
            return object : BaseRecyclerViewHolder<ItemWrapper<Pair<Int, String>>>(view) {

                override fun bind(i: Int, item: ItemWrapper<Pair<Int, String>>?) {
                    super.bind(i, item)

                    item?.let {
                        itemView.findViewById<TextView>(id.tvItem).let { tv ->
                            tv.isSelected = it.selected
                            // The color state list resolves against the view's state, including
                            // the selected flag set just above, so that flag must be set first.
                            tv.setTextColor(ContextCompat.getColorStateList(itemView.context, R.color.wc))
                            tv.background = ContextCompat.getDrawable(itemView.context, R.drawable.mm)
                            // The pair's first (Int) and second (String) fill the format arguments
                            // in that order.
                            tv.text = AppContext.getString(R.string.m4, it.item.first, it.item.second)
                        }
                    }

                }

            }
        }
    }
