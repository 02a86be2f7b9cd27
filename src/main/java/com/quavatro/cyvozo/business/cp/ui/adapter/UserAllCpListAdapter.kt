/*
 * Lists CpUserInfo rows, each bound by UserAllCpViewHolder on one item layout. The RecyclerView
 * attach, detach and recycle callbacks are passed to the holder, so its head view resumes, pauses
 * or is released along with the row. The adapter can also drop one row by user uid.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class UserAllCpListAdapter : BaseNewRecyclerAdapter<CpUserInfo>() {

    init {
        setItemLayout(R.layout.ma)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<CpUserInfo> {
        return UserAllCpViewHolder(itemView)
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder<CpUserInfo>) {
        super.onViewRecycled(holder)
        (holder as? UserAllCpViewHolder)?.recycleHeadView()
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<CpUserInfo>) {
        super.onViewAttachedToWindow(holder)
        (holder as? UserAllCpViewHolder)?.attachHeadView()
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<CpUserInfo>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? UserAllCpViewHolder)?.detachHeadView()
    }

    fun scrollToUser(uid: Int) {
        // Only the first row whose user uid matches is removed. With no match, indexOfFirst gives
        // -1 and the data is left as it is.
        val idx = this.getData().indexOfFirst { it.user.uid == uid }
        if (idx >= 0) {
            this.removeItem(idx)
        }
    }
}
