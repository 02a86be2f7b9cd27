/*
 * Lists gift rewards. Each row loads the gift's image through Fresco without resizing and shows
 * the gift's name and gold value, with the layout set once in init. When a row's model is null,
 * bind changes nothing and the recycled view keeps its old content.
 */
package com.quavatro.cyvozo.business.room.progress.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.fresco.util.FrescoLoader
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftRewardModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

class ProgressGiftRewardAdapter : BaseNewRecyclerAdapter<ProgressGiftRewardModel>() {

    init {
        setItemLayout(R.layout.ls)
    }

    override fun createViewHolder(view: View, viewType: Int) = ViewHolder(view)

    class ViewHolder constructor(view: View) : BaseRecyclerViewHolder<ProgressGiftRewardModel>(view) {
        override fun bind(position: Int, model: ProgressGiftRewardModel?) {
            super.bind(position, model)
            model?.let {
                FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvGift), model.image, ImageRequest.CacheChoice.DEFAULT)
                itemView.findViewById<TextView>(CyvozoR.id.tvGiftGold).text = "${model.gold}"
                itemView.findViewById<TextView>(CyvozoR.id.tvGiftName).text = model.name

                // A gold of 0 hides both the amount and the diamond icon with INVISIBLE, so the
                // row keeps its layout but shows no price. Any other value, negative ones
                // included, shows both.
                itemView.findViewById<TextView>(CyvozoR.id.tvGiftGold).visibility = if(model.gold == 0) View.INVISIBLE else View.VISIBLE
                itemView.findViewById<ImageView>(CyvozoR.id.ivDiamond).visibility = if(model.gold == 0) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
