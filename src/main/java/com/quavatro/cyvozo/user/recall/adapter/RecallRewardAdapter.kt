/*
 * Shows a list of recall rewards, one row per RecallRewardsInfo, and reports taps on a row's
 * button to the callback given to the adapter. Each new holder receives that callback. When a
 * holder is created, it wires the button listener and sets the title font once. After that, bind
 * restyles the row from the item's status each time the row is reused. A tap reaches the callback,
 * and is tracked, only when the bound item's status equals the RECEIVE code.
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
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecallRewardsClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.model.RecallRewardStatus
import com.quavatro.cyvozo.user.recall.model.RecallRewardsInfo

import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader

class RecallRewardAdapter(private val getRewardClickListener: (recallRewardsInfo: RecallRewardsInfo, position: Int) -> Unit) : BaseNewRecyclerAdapter<RecallRewardsInfo>() {

    init {
        setItemLayout(R.layout.lt)
    }

    /**
     * Replaces the rows through the base adapter's setData.
     */
    fun refreshDatas(datas: List<RecallRewardsInfo>, position: Int) {
        setData(datas)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RecallRewardsInfo> {
        return RecallRewardViewHolder(view, getRewardClickListener)
    }

    inner class RecallRewardViewHolder(val view: View, val getRewardClickListener: (recallRewardsInfo: RecallRewardsInfo, position: Int) -> Unit) : BaseRecyclerViewHolder<RecallRewardsInfo>(view) {

        init {
            // The listener is set only once, but getItem() is read when the tap happens. So it
            // acts on whichever item the recycled holder is bound to at that moment, and does
            // nothing if that item is null.
            view.findViewById<TextView>(tvBtn)!!.setOnClickListener {
                getItem()?.let {
                    if (it.status == RecallRewardStatus.RECEIVE.code) {
                        // The callback runs first and the tracking event is sent after it; neither
                        // happens for any other status.
                        getRewardClickListener.invoke(it, getPosition())
                        Trackers.getInstance().sendTrackData(TrackRecallRewardsClick())
                    }
                }
            }
            // The typeface comes from the app's assets and is loaded once per holder because it
            // does not depend on the item. bind only changes the title's text and colour.
            view.findViewById<TextView>(tvItemTitle)!!.typeface = FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")
        }

        override fun bind(position: Int, info: RecallRewardsInfo?) {
            super.bind(position, info)
            // A null item returns right after super.bind, so the views keep whatever the previous
            // item left in them.
            if (info == null) {
                return
            }

            view.run {
                findViewById<TextView>(tvItemTitle)!!.text = context.getString(R.string.a7l, info.socialValue)
                FrescoLoader.loadWithoutResize(findViewById<SimpleDraweeView>(sdReward), info.image, ImageRequest.CacheChoice.DEFAULT)
                findViewById<TextView>(tvName)!!.text = info.name
                findViewById<TextView>(tvDiamond)!!.text = context.getString(R.string.j2, info.price)
                findViewById<TextView>(tvBtn)!!.run {
                    text = RecallRewardStatus.getStatusText(info.status)
                    // Any status above NOT_REACHED gets the first style, and NOT_REACHED or
                    // anything below it gets the second. Both branches set the same button colour,
                    // background and alpha, title colour, row background and dot image. This keeps
                    // a recycled row from showing the previous item's look.
                    if (info.status > RecallRewardStatus.NOT_REACHED.code) {
                        setTextColor(ContextCompat.getColor(context, R.color.h_))
                        background = ContextCompat.getDrawable(context, R.drawable.bm)
                        view.findViewById<TextView>(tvItemTitle)!!.setTextColor(ContextCompat.getColor(context, R.color.h_))
                        view.findViewById<ConstraintLayout>(clReward)!!.background = ContextCompat.getDrawable(context, R.drawable.z0)
                        // Within the first style, only RECEIVE is fully opaque and every other
                        // reached status is dimmed to half. This matches the click listener, which
                        // ignores those statuses.
                        alpha = if (info.status == RecallRewardStatus.RECEIVE.code) 1f else 0.5f
                        view.findViewById<ImageView>(ivDot)!!.setImageResource(R.drawable.a8t)
                    } else {
                        alpha = 1f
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
