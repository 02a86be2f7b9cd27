/*
 * Inflates R.layout.r9 into a LiveFollowHolder for each row and binds NotifyUser items from
 * dataList to it. It passes switchListener along so that toggle changes reach the caller.
 */
package com.quavatro.cyvozo.business.main.notification

import android.content.Context
import android.view.ViewGroup

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

import app.notify.NotifyUserListener

class NotifyFansListAdapter(context: Context) : BaseRecyclerAdapter<NotifyUser>(context) {
    @JvmField
    var switchListener : NotifyUserListener? = null
    /**
     * Each holder keeps the listener that was current when it was created, so calling
     * setOnItemSwitchListener later does not reach holders that already exist.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<NotifyUser> {

        val itemView = inflater.inflate(R.layout.r9, parent, false)

        return LiveFollowHolder(itemView,switchListener)
    }

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        val data = dataList
        // Positions outside 0 until itemCount are skipped without binding.
        if (position >= 0 && position < itemCount) {
            @Suppress("UNCHECKED_CAST")
            (holder as BaseRecycleViewHolder<NotifyUser>).bindData(data[position], position)
        }

    }

    fun setOnItemSwitchListener(listener: NotifyUserListener?) {
        switchListener = listener
    }
}
