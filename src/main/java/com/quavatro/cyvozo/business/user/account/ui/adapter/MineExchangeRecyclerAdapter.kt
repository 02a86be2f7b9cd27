/*
 * Adapter for the exchange grid: every cell inflates R.layout.vh and is bound by a
 * DecorateListViewHolder, with data pushed in through setData by MineExchangeActivity.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class MineExchangeRecyclerAdapter : BaseNewRecyclerAdapter<ExchangeResourceModel.DecorateInfo>() {
    init {
        setItemLayout(R.layout.vh)
    }
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ExchangeResourceModel.DecorateInfo> {
        return DecorateListViewHolder(view)
    }
}
