package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
 * Binds CpGift items to rows from layout kh, creating a CpGiftViewHolder for every view type. It
 * also asks RecyclerView for stable ids, so rows can be matched by item id.
 */
class CpGiftListAdapter : BaseNewRecyclerAdapter<CpGiftEntity.CpGift>() {

    init {
        setHasStableIds(true)
        setItemLayout(R.layout.kh)
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<CpGiftEntity.CpGift> =
        CpGiftViewHolder(view)

}
