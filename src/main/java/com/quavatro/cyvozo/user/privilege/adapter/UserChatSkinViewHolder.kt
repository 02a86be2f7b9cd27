/*
 * Binds one chat skin row: the background comes from isSelected, then the name and expiry text are
 * set, then either a placeholder for the default entry or the skin's 2x image is shown. Views are
 * looked up by id on every bind rather than cached in fields.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import app.fresco.util.FrescoLoader

/**
 *@描述: 我的皮肤列表ViewHolder
 */
class UserChatSkinViewHolder(itemView: View) : BaseRecyclerViewHolder<ChatSkinItemVO>(itemView) {
    override fun bind(position: Int, vo: ChatSkinItemVO?) {
        super.bind(position, vo)
        val itemModel = vo ?: return
        itemView.setBackgroundResource(if (itemModel.isSelected) R.drawable.c2 else R.drawable.ku)
        itemView.findViewById<TextView>(R.id.tvVehicleName)!!.text = itemModel.name
        itemView.findViewById<TextView>(R.id.tvExpireTime)!!.text = itemModel.expireTime
        // id -1 marks the default entry; it hides the image and the txtVehicle label and shows the
        // local placeholder instead.
        if (itemModel.id == -1) {
            itemView.findViewById<ImageView>(R.id.ivVehicleDefault)!!.visibility = View.VISIBLE
            itemView.findViewById<SafetySimpleDraweeView>(R.id.ivVehicle)!!.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txtVehicle)!!.visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.ivVehicleDefault)!!.visibility = View.GONE
            itemView.findViewById<SafetySimpleDraweeView>(R.id.ivVehicle)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.txtVehicle)!!.visibility = View.VISIBLE

            // chatSkinUrl2x is loaded as given, without building a sized URL, through the
            // small-image cache.
            FrescoLoader.loadWithoutResize(
                itemView.findViewById(R.id.ivVehicle),
                itemModel.chatSkinUrl2x,
                ImageRequest.CacheChoice.SMALL
            )
        }
    }
}
