/*
 * Shows interaction entries in a recycler where view types 1, 2 and 3 all inflate the same layout
 * and differ only in which HomeInteractionViewHolder subclass binds them. Load-more footer texts
 * are set only when the footer is a DefaultLoadMoreView.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeInteractionViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView
import app.ui.loadmore.LoadMoreView

class HomeInteractionAdapter : BaseNewRecyclerAdapter<InteractionModel>() {

    init {
        setItemLayout(R.layout.l7)
        registerViewType(1, R.layout.l7)
        registerViewType(2, R.layout.l7)
        registerViewType(3, R.layout.l7)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<InteractionModel> {
        return when (viewType) {
            1 -> HomeInteractionViewHolder.ClassicalViewHolder(itemView)
            2 -> HomeInteractionViewHolder.FriendViewHolder(itemView)
            // Any other type falls back to a plain BaseRecyclerViewHolder.
            3 -> HomeInteractionViewHolder.CompanyViewHolder(itemView)
            else -> BaseRecyclerViewHolder<InteractionModel>(itemView)
        }
    }

    override fun onLoadMoreViewCreated(loadMoreView: LoadMoreView) {
        (loadMoreView as? DefaultLoadMoreView)?.apply {
            loadingText = "正在加载更多房间～"
            noMoreText = "没有更多数据了哦"
        }
    }
}
