/*
 * Lists live models with one layout and one holder type, passing the recycler's attach, detach and
 * recycle events on to the holder's icon so that it resumes, pauses or is released along with the
 * row.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecentViewHolder
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeRecentListAdapter : BaseNewRecyclerAdapter<LiveModel>() {
    init {
        setItemLayout(R.layout.hz)
    }

    /**
     * Each hook calls super first; the as? cast leaves any other holder type untouched, though
     * createViewHolder here only ever makes HomeRecentViewHolder.
     */
    override fun onViewRecycled(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewRecycled(holder)
        (holder as? HomeRecentViewHolder)?.recycleIcon()
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewAttachedToWindow(holder)
        (holder as? HomeRecentViewHolder)?.resumeIcon()
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? HomeRecentViewHolder)?.pauseIcon()
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<LiveModel> {
        return HomeRecentViewHolder(itemView)
    }
}
