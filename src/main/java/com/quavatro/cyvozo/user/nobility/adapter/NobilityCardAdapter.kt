/*
 * Backs a RecyclerView list of privilege items: the row layout is set once in init and each row is
 * bound by NobilityCardViewHolder.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.viewholder.NobilityCardViewHolder

class NobilityCardAdapter : BaseNewRecyclerAdapter<NobilityConfigItemModel.PrivilegeItem>() {

    init {
        setItemLayout(R.layout.le)
    }

    /**
     * viewType is ignored, so every row gets the same holder class whatever the item.
     */
    override fun createViewHolder(
        itemView: View, viewType: Int
    ): BaseRecyclerViewHolder<NobilityConfigItemModel.PrivilegeItem> {
        return NobilityCardViewHolder(itemView)
    }
}
