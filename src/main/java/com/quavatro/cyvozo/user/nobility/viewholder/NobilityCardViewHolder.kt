/*
 * Binds one privilege entry to a card. It sets the title, makes the image visible and loads the
 * image URL at a fixed size of 309 by 192 dp, converted to pixels, with a placeholder drawable. A
 * null model leaves the card's views as they were.
 */
package com.quavatro.cyvozo.user.nobility.viewholder

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import app.util2.DensityUtils
import app.base.AppContext
import app.fresco.util.PicLoadUtils

class NobilityCardViewHolder(view: View) : BaseRecyclerViewHolder<NobilityConfigItemModel.PrivilegeItem>(view) {


    override fun bind(position: Int, model: NobilityConfigItemModel.PrivilegeItem?) {
        super.bind(position, model)
        if (model != null) {

            val imageURL = model.url

            val cardImage = itemView.findViewById<SafetySimpleDraweeView>(R.id.card_image)!!
            val cardTitle = itemView.findViewById<TextView>(R.id.card_title)!!
            cardTitle.text = model.title
            cardImage.visibility = View.VISIBLE
            // The sizes are converted with the application context, so they follow the device
            // density and not the item's own context.
            val picWidth = DensityUtils.dp2px(AppContext.getContext(), 309f)
            val picHeight = DensityUtils.dp2px(AppContext.getContext(), 192f)

            PicLoadUtils.loadPicSized(imageURL, itemView.findViewById(R.id.card_image), R.drawable.fg, picWidth, picHeight)

        }

    }
}
