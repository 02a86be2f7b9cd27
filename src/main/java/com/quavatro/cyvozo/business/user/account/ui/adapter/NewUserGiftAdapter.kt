/*
 * Lists a user's gifts in the R.layout.mg cell, which NewUserMedalAdapter also uses. Each gift
 * cell hides the medal slot, loads the gift image into sdvIcon through Fresco and shows the
 * formatted count. Views are looked up again on every bind rather than kept in fields.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean

import app.fresco.util.FrescoLoader
import app.home.format.NumberFormatter

class NewUserGiftAdapter : BaseNewRecyclerAdapter<UserGiftBean>() {
    init {
        setItemLayout(R.layout.mg)
    }
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserGiftBean> {
        return GiftViewHolder(view)
    }
    inner class GiftViewHolder(view: View) : BaseRecyclerViewHolder<UserGiftBean>(view) {
        override fun bind(position: Int, bean: UserGiftBean?) {
            // The base bind runs before the null check, so it also sees null beans.
            super.bind(position, bean)
            if (bean == null) return
            val medal = itemView.findViewById<ImageView>(id.ivMedal)
            // The cell layout is shared with the medal list, so the medal image is hidden here;
            // the !! throws if the layout lacks this view.
            medal!!.visibility = View.GONE
            val sdvIcon = itemView.findViewById<SafetySimpleDraweeView>(id.sdvIcon)
            // Loads the image without resizing it, using the default disk cache.
            FrescoLoader.loadWithoutResize(sdvIcon, bean.image, ImageRequest.CacheChoice.DEFAULT)
            val tvNum = itemView.findViewById<TextView>(id.tvNum)
            // The count is formatted as a Long before it is shown.
            tvNum!!.text = NumberFormatter.formatLong(bean.num)
        }
    }
}
