/*
 * Renders one gift row and switches the shared gift selection on or off. Clicks write the chosen
 * gift id into the activity-scoped SelectCpGiftViewModel. bind reads that id to pick the row
 * background and fills in the description, price, optional tip label, name and a 100×100 image.
 * Because the selection is read at bind time, a row's highlight only changes once the row is bound
 * again.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import app.base.AppContext
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.business.cp.viewmodel.SelectCpGiftViewModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

class CpGiftViewHolder(itemView: View) :
    BaseRecyclerViewHolder<CpGiftEntity.CpGift>(itemView) {

    /**
     * Scoped to the hosting activity, so all holders and the screen share one selection.
     * itemView.context must be a FragmentActivity, or this cast throws.
     */
    private val viewModel =
        ViewModelProviders.of(itemView.context as FragmentActivity).get(SelectCpGiftViewModel::class.java)

    init {
        itemView.setOnClickListener {
            if (item == null) {
                return@setOnClickListener
            }
            val selectId = viewModel.getSelectedGiftIdValue()
            // Tapping acts as a toggle, and 0 means nothing is selected. If gift 5 is selected,
            // tapping 5 sets 0, while tapping 7 sets 7.
            if (selectId == item!!.id) {
                viewModel.getSelectedGiftId().value = 0
            } else {
                viewModel.getSelectedGiftId().value = item!!.id
            }
        }
    }

    override fun bind(position: Int, model: CpGiftEntity.CpGift?) {
        super.bind(position, model)
        if (model != null && viewModel.getSelectedGiftIdValue() == model.id) {
            itemView.setBackgroundResource(R.drawable.c2)
        } else {
            itemView.setBackgroundResource(R.drawable.ku)
        }
        itemView.findViewById<TextView>(R.id.tvDescription)!!.text = model?.desc
        itemView.findViewById<TextView>(R.id.tvGiftPrice)!!.text =
            AppContext.getString(R.string.l6, model?.cost)
        if (TextUtils.isEmpty(model?.giftTips)) {
            itemView.findViewById<TextView>(R.id.tvCpLabel)!!.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvCpLabel)!!.run {
                visibility = View.VISIBLE
                text = model?.giftTips
            }
        }
        itemView.findViewById<TextView>(R.id.tvCpGiftName)!!.text = model?.name
        // Asks for a 100×100 version of the gift URL and loads it into the small image cache
        // without resizing.
        val giftPic = ImageUrlUtils.buildSizedUrl(model?.url, 100, 100)
        FrescoLoader.loadWithoutResize(
            itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpGift),
            giftPic, ImageRequest.CacheChoice.SMALL
        )

    }

}
