/*
 * Binds each cancel-order reason row in a single-select list. The base adapter supplies items
 * wrapped with a selected flag. Each holder shows the reason text and switches the indicator's
 * background between two drawables based on that flag.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.model.CancelOrderReasonModel
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class CancelOrderReasonAdapter: SingleSelectAdapter<CancelOrderReasonModel>(R.layout.kd) {

    override fun createItemViewHolder(view: View): BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<CancelOrderReasonModel>> {
        return object : BaseRecyclerViewHolder<SingleSelectAdapter.ItemWrapper<CancelOrderReasonModel>>(view){
            override fun bind(position: Int, itemWrapper: ItemWrapper<CancelOrderReasonModel>?) {
                super.bind(position, itemWrapper)
                // With a null wrapper, the row's views are left untouched.
                itemWrapper?.let {
                    // The !! throws a NullPointerException if the inflated layout has no tvReason
                    // view, and the same applies to ivSelect below.
                    itemView.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvReason)!!
                            .text = itemWrapper.item.content
                    val ivSelect = itemView.findViewById<ImageView>(com.quavatro.cyvozo.R.id.ivSelect)
                    // Both branches set a background, so a recycled row always shows the indicator
                    // that matches its current selection.
                    if (itemWrapper.selected){
                        ivSelect!!.setBackgroundResource(R.drawable.a87)
                    }else{
                        ivSelect!!.setBackgroundResource(R.drawable.a88)
                    }
                }
            }
        }
    }
}
