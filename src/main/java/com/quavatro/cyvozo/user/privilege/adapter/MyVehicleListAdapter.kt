/*
 * Vehicle list adapter that inflates R.layout.lc for each row and binds it with
 * MyVehicleViewHolder, which also handles selection clicks.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel

/**
 *@描述: 我的坐驾列表适配器
 */
class MyVehicleListAdapter : BaseNewRecyclerAdapter<VehicleResourceModel>() {
    init {
        // Stable ids must be enabled here in init, before a RecyclerView registers an observer, or
        // the call throws.
        setHasStableIds(true)
        setItemLayout(R.layout.lc)
    }

    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): BaseRecyclerViewHolder<VehicleResourceModel> {
        return MyVehicleViewHolder(itemView)
    }
}
