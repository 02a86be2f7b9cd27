/*
 * Binds one followed user in the live-follow row: portrait, nickname, a live badge and a ring
 * image. The adapter's view type decides the mode. Type 1 shows a "more" entry, whose nick
 * (overwritten by the adapter with a count) goes on the mask over the portrait and whose tap asks
 * the TabChangeListener for tab 2. Other types open the user's live room through DMGT, tagged as
 * coming from private messages.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.fresco.util.FrescoLoader
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.imchat.view.IMChatView
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.mechanism.route.DMGT

class LiveFollowHolder(itemView: View, private var listener: IMChatView.TabChangeListener?):BaseRecycleViewHolder<UserRelationshipEntity.User>(itemView){
    private var headImage: SimpleDraweeView? = findView(R.id.live_follow_item_head) as SimpleDraweeView?
    private var liveFlag: SimpleDraweeView? = findView(R.id.live_follow_item_live_flag) as SimpleDraweeView?
    private var nameText:TextView? = findView(R.id.live_follow_item_name) as TextView?
    private var headMask:TextView? = findView(R.id.live_follow_item_head_mask) as TextView?
    private var circleImage:ImageView? = findView(R.id.live_follow_item_circle) as ImageView?
    override fun bindData(data: UserRelationshipEntity.User?, position: Int) {
        headImage?.setImageURI(data?.user?.portrait)
        nameText?.text = data?.user?.nick

        // The badge is loaded on every bind. Whether it shows is decided below by visibility
        // alone.
        FrescoLoader.loadResourceId(liveFlag, R.drawable.ai7, true)

        // view type 1 is the trailing "more" entry
        if(getItemViewType() == 1){
            headMask?.visibility = View.VISIBLE
            // In this slot the nick holds the count the adapter wrote, so the mask shows that
            // number.
            headMask?.text = data?.user?.nick
            nameText?.text = "更多"
            // Click listeners are reassigned on each bind because the holder can switch between
            // the two modes.
            itemView.setOnClickListener { listener?.onTabSelected(2) }

            circleImage?.setImageResource(R.drawable.abj)

            liveFlag?.visibility = View.INVISIBLE
        }else{
            headMask?.visibility = View.INVISIBLE
            // The user's id must be non-null when the item is tapped, since it is forced with !!.
            itemView.setOnClickListener { DMGT.gotoRoomAtIndex(itemView.context, data?.liveInfo, FromEntityConfig.privatemsg, data?.user?.id!!) }

            circleImage?.setImageResource(R.drawable.abh)

            liveFlag?.visibility = View.VISIBLE
        }
    }
}
