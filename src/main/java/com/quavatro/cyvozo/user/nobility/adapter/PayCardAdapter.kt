/*
 * Lists payment options as cards and marks one of them as selected. The card style goes to every
 * holder. The selected index is kept here, and each bind tells the holder whether its own position
 * matches that index.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo
import com.quavatro.cyvozo.business.commercial.pay.ui.adapter.PayCardItemHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class PayCardAdapter(private val cardStyle: Int) :
    BaseNewRecyclerAdapter<PaymentInfo>() {

    /**
     * Starts at 0, so the first card is selected until a caller changes it. A value outside the
     * list leaves no card selected.
     */
    private var selectedPosition = 0

    init {
        setItemLayout(R.layout.cx)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh rebinds every row, so the old selection is cleared as the new one is
        // marked.
        notifyDataSetChanged()
    }

    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): BaseRecyclerViewHolder<PaymentInfo> {
        return PayCardItemHolder(itemView, cardStyle)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<PaymentInfo>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as PayCardItemHolder).updateSelection(position == selectedPosition)
    }

}
