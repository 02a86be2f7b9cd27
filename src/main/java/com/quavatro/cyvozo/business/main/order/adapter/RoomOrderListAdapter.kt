/*
 * Shows a paged list of OrderDetailModel rows. Each row is built by OrderDetailViewHolder, which
 * receives the adapter's type and the optional click and long-click callbacks, and the footer gets
 * a fixed no-more text.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView

import app.base.AppContext
import app.ui.loadmore.LoadMoreView

class RoomOrderListAdapter(
    val type: Int,
    val onItemClick: ((OrderDetailModel, Int) -> Unit)? = null,
    val onItemLongClick: ((OrderDetailModel, Int) -> Unit)? = null
) : BaseNewRecyclerAdapter<OrderDetailModel>() {

    init {
        setItemLayout(R.layout.lf)
    }

    override fun createViewHolder(itemView: View, viewType: Int)
            : BaseRecyclerViewHolder<OrderDetailModel> {
        return OrderDetailViewHolder(itemView, type, onItemClick, onItemLongClick)
    }

    /**
     * The safe cast sets this text only on the default footer; any other LoadMoreView is left
     * unchanged.
     */
    override fun onLoadMoreViewCreated(view: LoadMoreView) {
        (view as? DefaultLoadMoreView)?.noMoreText = AppContext.getString(R.string.w2)
    }
}
