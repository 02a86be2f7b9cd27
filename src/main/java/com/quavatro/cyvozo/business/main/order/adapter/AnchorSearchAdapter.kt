/*
 * Binds anchor search results: each row shows a user's avatar, nickname, formatted user id, gender
 * badge and, when there are any, an order count. The base adapter inflates R.layout.m8 for every
 * row, and createViewHolder wraps each inflated view in a ViewHolder that fills it from one
 * OrderAnchorSearchModel.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.main.order.model.OrderAnchorSearchModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.base.AppContext
import app.util2.ProfileViewHelper
import app.fresco.util.FrescoLoader

class AnchorSearchAdapter : BaseNewRecyclerAdapter<OrderAnchorSearchModel>() {

    init {
        setItemLayout(R.layout.m8)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<OrderAnchorSearchModel> {
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : BaseRecyclerViewHolder<OrderAnchorSearchModel>(itemView) {

        override fun bind(position: Int, data: OrderAnchorSearchModel?) {
            super.bind(position, data)
            // A null item leaves the recycled row showing whatever it was last bound to.
            if (data != null) {
                FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvHead), data.user?.portraitUrl, ImageRequest.CacheChoice.DEFAULT)
                itemView.findViewById<TextView>(CyvozoR.id.tvName)!!.text = data.user?.getUnicodeNick()
                itemView.findViewById<TextView>(CyvozoR.id.tvUid)!!.text = AppContext.getString(R.string.ad9, data.user?.userId)
                // A missing user or gender is passed as 0.
                ProfileViewHelper.setGenderBadge(itemView.findViewById<ImageView>(CyvozoR.id.ivGender), data.user?.gender ?: 0)
                // The count line appears only for a positive order_num. Otherwise it is hidden
                // explicitly, so a recycled row does not keep an earlier count.
                if (data.order_num > 0) {
                    itemView.findViewById<TextView>(CyvozoR.id.tvServiceNum)!!.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(CyvozoR.id.tvServiceNum)!!.text = AppContext.getString(R.string.a3t, data.order_num)
                } else {
                    itemView.findViewById<TextView>(CyvozoR.id.tvServiceNum)!!.visibility = View.GONE
                }
            }
        }
    }
}
