/*
 * Binds gift-progress ranking rows. Each row shows a rank badge or rank number, an avatar, a
 * shortened nickname, the user id and a contribution count, plus a unit marker chosen by the
 * adapter-wide unitType. init sets the item layout once. Each ViewHolder sets the count view's
 * typeface from an assets font when it is created, so bind only has to update content.
 */
package com.quavatro.cyvozo.business.room.progress.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftRankModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class ProgressGiftRankAdapter : BaseNewRecyclerAdapter<ProgressGiftRankModel>() {

    init {
        setItemLayout(R.layout.lq)
    }

    /**
     * Shared by all rows and read at bind time: 2 shows the diamond icon, 1 shows the text unit,
     * and any other value hides both. Changing it affects only rows bound afterwards, so rows
     * already on screen need a rebind.
     */
    var unitType = 0

    override fun createViewHolder(view: View, viewType: Int) = ViewHolder(view)

    /**
     * Declared inner because bind reads the adapter's unitType.
     */
    inner class ViewHolder constructor(view: View) : BaseRecyclerViewHolder<ProgressGiftRankModel>(view) {

        init {
            itemView.findViewById<TextView>(CyvozoR.id.tvContributeGold).typeface = FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
        }

        override fun bind(position: Int, model: ProgressGiftRankModel?) {
            super.bind(position, model)
            model?.let {
                // Ranks 1 to 3 get an image badge and no number. Rank 4 and above hide the badge
                // with INVISIBLE, which keeps its space, and show the number instead.
                itemView.findViewById<ImageView>(CyvozoR.id.ivRank).visibility = if (model.ranking > 3) View.INVISIBLE else View.VISIBLE
                if (model.ranking == 1) {
                    itemView.findViewById<ImageView>(CyvozoR.id.ivRank).setImageResource(R.drawable.a8i)
                } else if (model.ranking == 2) {
                    itemView.findViewById<ImageView>(CyvozoR.id.ivRank).setImageResource(R.drawable.a8j)
                } else if (model.ranking == 3) {
                    itemView.findViewById<ImageView>(CyvozoR.id.ivRank).setImageResource(R.drawable.a8k)
                }

                // Uses GONE here, unlike the badge's INVISIBLE, so the number's slot collapses for
                // the top three.
                itemView.findViewById<TextView>(CyvozoR.id.tvRank).visibility = if (model.ranking > 3) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(CyvozoR.id.tvRank).text = "${model.ranking}"

                FrescoLoader.loadWithoutResize(itemView.findViewById<SimpleDraweeView>(CyvozoR.id.sdvHead), model.portrait, ImageRequest.CacheChoice.DEFAULT)

                // Nicknames of up to 7 characters show as they are. A longer one, such as a
                // 10-character nick, keeps its first 7 characters and is placed into the
                // R.string.zv format.
                val name = if (model.unicodeNick.length <= 7) model.unicodeNick else {
                    AppContext.getString(R.string.zv, model.unicodeNick.substring(0, 7))
                }
                itemView.findViewById<TextView>(CyvozoR.id.tvName).text = name
                // The user id is shown through the R.string.o3 format rather than as raw text.
                itemView.findViewById<TextView>(CyvozoR.id.tvUid).text = AppContext.getString(R.string.o3, model.userId)
                itemView.findViewById<TextView>(CyvozoR.id.tvContributeGold).text = "${model.counter}"

                if (unitType == 2) { // 单位钻石
                    itemView.findViewById<ImageView>(CyvozoR.id.ivDiamond).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(CyvozoR.id.tvUnit).visibility = View.GONE
                } else if (unitType == 1) {
                    itemView.findViewById<TextView>(CyvozoR.id.tvUnit).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(CyvozoR.id.ivDiamond).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(CyvozoR.id.tvUnit).visibility = View.GONE
                    itemView.findViewById<ImageView>(CyvozoR.id.ivDiamond).visibility = View.GONE
                }
            }
        }
    }
}
