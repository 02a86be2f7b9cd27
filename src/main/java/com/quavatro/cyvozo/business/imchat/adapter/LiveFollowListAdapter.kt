/*
 * Clips a followed-user list to maxCount slots and turns the last slot into a "more" entry.
 * `getItemCount` caps the base count. `getItemViewType` marks position maxCount-1 as type 1.
 * `onBindViewHolder` writes the number of users not shown into that entry's nick before binding.
 * The setters should run before holders are created, because the listener is passed in at creation
 * and maxCount starts at 0, which gives an empty list.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.imchat.view.IMChatView
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity

class LiveFollowListAdapter(context: Context?) : BaseRecyclerAdapter<UserRelationshipEntity.User>(context) {

    override fun getItemCount(): Int {
        // For example, 8 users with maxCount 5 gives 5 items, and 3 users gives 3.
        return if (super.getItemCount() <= maxCount) {
            super.getItemCount()
        } else maxCount
    }

    override fun getItemViewType(position: Int): Int {
        // With maxCount 5 only position 4 is type 1. A list shorter than maxCount never reaches
        // it, while a list of exactly maxCount still turns its last user into "more".
        return if (position != maxCount - 1) 0 else 1
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        val view: View = inflater.inflate(R.layout.pg, parent, false)
        // The listener is captured here, so a later setClickListener does not reach holders that
        // already exist.
        return LiveFollowHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        var data: List<UserRelationshipEntity.User> = dataList

        if(position>=0 && position <itemCount){
            data[position].also {
                // the last slot shows how many entries are not listed
                if(position == maxCount-1){
                    // For example, totalCount 12 and maxCount 5 gives "8", the users beyond the 4
                    // regular slots. This changes the nick on the list's own User object.
                    it.user.nick = (totalCount-maxCount+1).toString()
                }
                @Suppress("UNCHECKED_CAST")
                (holder as BaseRecycleViewHolder<UserRelationshipEntity.User>).bindData(it, position)
            }
        }

    }


    /**
     * Zero until setMaxCount is called, which makes getItemCount return 0.
     */
    private var maxCount: Int = 0
    private var clickListener:IMChatView.TabChangeListener? = null
    /**
     * Only read when binding the "more" slot. It should count every followed user, not just those
     * in dataList.
     */
    private var totalCount = 0

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setClickListener(listener: IMChatView.TabChangeListener?) {
        this.clickListener = listener
    }

    fun setTotalCount(totalCount:Int){
        this.totalCount = totalCount
    }
}
