/*
 * Feeds hot-home list items into one recycler, mapping each view type number to a layout and a
 * holder and giving fixed span widths by position. A tag model kept by the adapter is handed to
 * banner holders as they are built and is cleared with the data.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotBannerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotNotesViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRankViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRoomViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotTitleViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView
import app.ui.loadmore.LoadMoreView

class HomeHotContentAdapter : BaseNewRecyclerAdapter<HomeHotListItem>() {

    /**
     * Read only when a banner holder is created, so changing it reaches only holders built
     * afterwards.
     */
    private var tagModel: HomeRecommendTagModel? = null

    override fun clearData() {
        super.clearData()
        // After clearing, setTagModel must run again or newly built banner holders receive null.
        tagModel = null
    }

    init {

        setHasStableIds(true)
        // Each number here has a branch in createViewHolder; types 1 and 4 build the same room
        // holder with a different flag, and unlisted types fall back to a plain
        // BaseRecyclerViewHolder.
        registerViewType(0, R.layout.kt)
        registerViewType(1, R.layout.kw)
        registerViewType(5, R.layout.kv)
        registerViewType(3, R.layout.ky)
        registerViewType(4, R.layout.kx)
        registerViewType(2, R.layout.ku)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<HomeHotListItem> {
        return when (viewType) {
            0 -> HomeHotBannerViewHolder(itemView, tagModel)
            1 -> HomeHotRoomViewHolder(itemView, false)
            2 -> HomeHotNotesViewHolder(itemView)
            5 -> HomeHotRankViewHolder(itemView)
            3 -> HomeHotTitleViewHolder(itemView)
            4 -> HomeHotRoomViewHolder(itemView, true)
            else -> BaseRecyclerViewHolder<HomeHotListItem>(itemView)
        }
    }

    override fun onLoadMoreViewCreated(loadMoreView: LoadMoreView) {
        (loadMoreView as? DefaultLoadMoreView)?.apply {
            loadingText = "正在加载更多房间～"
            noMoreText = "没有更多推荐房间了哦～"
        }
    }

    override fun getSpanSize2(position: Int): Int {

        // Chosen by position, not by view type: positions 0, 2, 3 and 5 take 6, position 4 takes
        // 3, and every other position, 1 included, takes 2.
        return when (position) {
            0 -> 6
            2 -> 6
            3 -> 6
            4 -> 3
            5 -> 6
            else -> 2
        }
    }

    fun setTagModel(model: HomeRecommendTagModel?) {
        tagModel = model
    }
}
