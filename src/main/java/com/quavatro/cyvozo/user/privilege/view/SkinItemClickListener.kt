/*
 * Handles a tap on a grid skin. A repeat tap on the skin already pending save is ignored.
 * Otherwise the tapped skin becomes pending, is previewed, and gets the selection highlight.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.view.View
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.privilege.adapter.UserChatSkinListAdapter
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import kotlinx.android.synthetic.main.p8.view.*

class SkinItemClickListener(
    private val adapter: UserChatSkinListAdapter,
    private val chatSkinView: UserChatSkinView
) : BaseNewRecyclerAdapter.ItemClickListener<ChatSkinItemVO> {

    override fun onItemClick2(view: View, model: ChatSkinItemVO, position: Int) {
        chatSkinView.run {
            btnSave.tag?.let {
                if (it as Int == model.id) {
                    return
                }
            }
            // The save button's click handler sends this tag's id to the view model.
            btnSave.tag = model.id
            // The button shows only when the tapped skin differs from the one already worn.
            btnSave.visibility = if (selectedId == model.id) View.GONE else View.VISIBLE
            applyChatSkin(model.chatSkinUrl2x, model.chatSkinUrl3x)
            this@SkinItemClickListener.adapter.data.forEachIndexed { index, it ->
                it.isSelected = index == position
                this@SkinItemClickListener.adapter.notifyDataSetChanged()
            }
        }
    }
}
