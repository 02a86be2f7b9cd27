/*
 * Binds match partner entries to a single item layout, with every row built as a
 * MatchPartnerViewHolder.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.MatchPartnerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class MatchPartnerAdapter : BaseNewRecyclerAdapter<MatchPartnerItemData>() {

    init {
        setItemLayout(R.layout.l_)
    }

    /**
     * The viewType argument is ignored, so registering extra view types would not change the
     * holder.
     */
    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<MatchPartnerItemData> {
        return MatchPartnerViewHolder(itemView)
    }
}
