/*
 * Feeds a looping banner list: a list of more than one item is reported as fifty times its real
 * size, and bound or reported positions are folded back onto the real list with a modulo. Setting
 * items redraws every row. Binding loads each entry's pic into the sdvCampaign image. Clicks reach
 * the listener through the view holder, which keeps the listener it was given when it was created.
 */
package com.quavatro.cyvozo.business.main.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.main.model.CampaignBannerItem
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.fresco.util.PicLoadUtils

class CampaignBannerAdapter : RecyclerView.Adapter<CampaignBannerAdapter.CampaignBannerViewHolder>() {

    var items: List<CampaignBannerItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        val count = items?.size ?: 0
        // 多于一项时重复50次，配合取模实现循环展示
        return if (count > 1) {
            // With 3 items this reports 150 positions, while a single item or an empty list is not
            // repeated and so does not loop.
            count * 50
        } else {
            count
        }
    }

    override fun onBindViewHolder(holder: CampaignBannerViewHolder, position: Int) {
        val size = items?.size
        if (size != null && size > 0) {
            // Example: position 7 with 3 items binds items[1].
            holder.item = items!![position % size]
            holder.item?.let {
                val pic = it.pic
                PicLoadUtils.loadPic(pic, holder.itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.sdvCampaign))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignBannerViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.kc, parent, false)
        // The listener is read here and stored in the holder, so setOnItemClickListener must run
        // before holders are created for them to receive clicks.
        return CampaignBannerViewHolder(itemView, listener)
    }

    var listener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun getRealPosition(position: Int): Int {
        val size = items?.size ?: 0
        return if (size > 0) {
            position % size
        } else {
            0
        }
    }

    class CampaignBannerViewHolder(itemView: View, private val listener: OnItemClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        var item: CampaignBannerItem? = null

        init {
            itemView.setOnClickListener {
                item?.let {
                    // adapterPosition is the looped position, not the list index; getRealPosition
                    // turns it into the index.
                    listener?.onItemClick(it, adapterPosition)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: CampaignBannerItem, pos: Int)
    }
}
