/*
 * Shows a list of return rewards, one row per ReturnRewardsInfo, with no click handling. It uses
 * the same item layout and view ids as the recall reward list. Each holder sets the title font
 * once when it is created. bind then restyles the row every time it is reused, picking one of two
 * looks depending on whether the item's status is 2.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id.clReward
import com.quavatro.cyvozo.R.id.ivDot
import com.quavatro.cyvozo.R.id.sdReward
import com.quavatro.cyvozo.R.id.tvBtn
import com.quavatro.cyvozo.R.id.tvDiamond
import com.quavatro.cyvozo.R.id.tvItemTitle
import com.quavatro.cyvozo.R.id.tvName
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.ReturnRewardsInfo

import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader

class ReturnRewardAdapter : BaseNewRecyclerAdapter<ReturnRewardsInfo>() {

    init {
        setItemLayout(R.layout.lt)
    }

    /**
     * Replaces the rows through the base adapter's setData.
     */
    fun refreshDatas(datas: List<ReturnRewardsInfo>, position: Int) {
        setData(datas)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ReturnRewardsInfo> {
        return ReturnRewardViewHolder(view)
    }

    inner class ReturnRewardViewHolder(val view: View) : BaseRecyclerViewHolder<ReturnRewardsInfo>(view) {

        init {
            // The font is loaded once per holder because it does not depend on the item; bind only
            // changes the title's text and colour.
            view.findViewById<TextView>(tvItemTitle)!!.typeface = FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")
        }

        override fun bind(position: Int, info: ReturnRewardsInfo?) {
            super.bind(position, info)
            // A null item returns right after super.bind, so the views keep whatever the previous
            // item left in them.
            if (info == null) {
                return
            }

            view.run {
                // The title is filled from diamondValue and the second text line from duration,
                // each through its own format string.
                findViewById<TextView>(tvItemTitle)!!.text = context.getString(R.string.a3o, info.diamondValue)
                FrescoLoader.loadWithoutResize(findViewById<SimpleDraweeView>(sdReward), info.image, ImageRequest.CacheChoice.DEFAULT)
                findViewById<TextView>(tvName)!!.text = info.name
                findViewById<TextView>(tvDiamond)!!.text = context.getString(R.string.zl, info.duration)
                findViewById<TextView>(tvBtn)!!.run {
                    // Status 2 gets the dimmed style at half opacity, and every other value,
                    // including unknown ones, gets the full-opacity style. Both branches set the
                    // same button text, colour, background and alpha, title colour, row background
                    // and dot image. This way a recycled row keeps nothing from its previous item.
                    if (info.status == 2) {
                        alpha = 0.5f
                        text = context.getString(R.string.ds)
                        setTextColor(ContextCompat.getColor(context, R.color.h_))
                        background = ContextCompat.getDrawable(context, R.drawable.bm)
                        view.findViewById<TextView>(tvItemTitle)!!.setTextColor(ContextCompat.getColor(context, R.color.h_))
                        view.findViewById<ConstraintLayout>(clReward)!!.background = ContextCompat.getDrawable(context, R.drawable.z0)
                        view.findViewById<ImageView>(ivDot)!!.setImageResource(R.drawable.a8t)
                    } else {
                        alpha = 1f
                        text = context.getString(R.string.dt)
                        setTextColor(ContextCompat.getColor(context, R.color.ft))
                        background = ContextCompat.getDrawable(context, R.drawable.be)
                        view.findViewById<TextView>(tvItemTitle)!!.setTextColor(ContextCompat.getColor(context, R.color.ft))
                        view.findViewById<ConstraintLayout>(clReward)!!.background = ContextCompat.getDrawable(context, R.drawable.yz)
                        view.findViewById<ImageView>(ivDot)!!.setImageResource(R.drawable.a8s)

                    }
                }
            }
        }
    }
}
