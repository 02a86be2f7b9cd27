/*
 * Shows recommended items in a RecyclerView, one row per item, each with the user's portrait,
 * nickname and a price label. Rows come from one fixed layout, and each view is looked up by id
 * every time a row is bound. All data comes from the mutable items list, and the list shows no
 * rows until that list is set.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.main.order.model.RecommendItem
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils

import java.util.ArrayList

class RecommendOrderAdapter :
    RecyclerView.Adapter<RecommendOrderAdapter.RecommendOrderHolder>() {

    /**
     * Assigning this does not notify the adapter, so the caller must trigger a RecyclerView
     * refresh after replacing it.
     */
    var items: ArrayList<RecommendItem>? = null

    override fun onBindViewHolder(holder: RecommendOrderHolder, position: Int) {
        // getItemCount reports 0 while items is null, so binding only runs once a list exists; an
        // item without a user is left unbound.
        val item = items?.get(position) ?: return
        val userModel = item.user ?: return
        // The portrait is requested at 167 by 167 dp, converted to pixels, and is stored in the
        // small image cache.
        PicLoadUtils.loadPicSizedChoice(
            userModel.portrait,
            holder.itemView.findViewById<SafetySimpleDraweeView>(id.userHeadView),
            R.drawable.a18,
            DensityUtils.dpToPxInt(167),
            DensityUtils.dpToPxInt(167),
            ImageRequest.CacheChoice.SMALL
        )
        holder.itemView.findViewById<TextView>(id.userNickView)!!.text = userModel.nick
        // The label is fixed text, the same on every row, and does not come from the item.
        holder.itemView.findViewById<TextView>(id.orderPriceView)!!.text = "888钻/小时"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendOrderHolder {
        return RecommendOrderHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kr, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    inner class RecommendOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
