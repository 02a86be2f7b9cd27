/*
 * Shows the heading text of a section title row in the home hot list.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
 * 首页热门标题viewHolder
 */
class HomeHotTitleViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {

    private val titleView: TextView = view.findViewById(R.id.tvHomeHotItemTitle)

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)

        // A null item or title sets null text, which leaves the TextView empty instead of keeping
        // a recycled title.
        titleView.text = item?.title

    }

}
