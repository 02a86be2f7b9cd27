/*
 * Chat skin list adapter that inflates R.layout.mb for every row and binds each row with
 * UserChatSkinViewHolder.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO

/**
 *@描述: 我的皮肤列表适配器
 */
class UserChatSkinListAdapter : BaseNewRecyclerAdapter<ChatSkinItemVO>() {
    init {
        // Enabled in init because stable ids can only be changed while no observer is registered.
        setHasStableIds(true)
        setItemLayout(R.layout.mb)
    }

    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): BaseRecyclerViewHolder<ChatSkinItemVO> = UserChatSkinViewHolder(itemView)

}
