/*
 * Binds a `UserSkillCardModel` row by setting its name, its cover image and a label built from the
 * first tag of each attribute, with the first tag tinted in `nameColor`. Unlike the room card
 * holder, this one clears no views and sets no click handling. A null model leaves the previous
 * content in place.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import app.fresco.util.FrescoLoader
import modules.base.common.kit.app.utils.ListUtils

class RoomUserSkillViewHolder(val view: View) : BaseRecyclerViewHolder<UserSkillCardModel>(view) {

    override fun bind(position: Int, model: UserSkillCardModel?) {
        super.bind(position, model)
        model?.let {
            // The `!!` makes a missing view fail with an exception here rather than being skipped
            // silently.
            view.findViewById<TextView>(R.id.txtTitleView)!!.text = model.name
            view.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView).let {draweeView->
                FrescoLoader.loadWithoutResize(draweeView, model.cover, ImageRequest.CacheChoice.DEFAULT)
            }
            // length of the first tag, which gets highlighted in the name color
            var labelLength = 0
            val labelBuilder = StringBuilder()
            model.attributes?.forEachIndexed { index, attrModel ->
                if (ListUtils.isEmpty(attrModel?.tags).not()) {
                    if (index == 0) {
                        labelLength = attrModel?.tags?.get(0)?.content?.length?:0
                    } else if (labelBuilder.isNotEmpty()) {
                        labelBuilder.append(" | ")
                    }
                    labelBuilder.append(attrModel?.tags?.get(0)?.content?:"")
                }
            }
            val spannable = SpannableStringBuilder(labelBuilder.toString())
            // `nameColor` is checked without a safe call, unlike `skillCardVO.nameColor` in the
            // room card holder; both a non-empty first tag and a non-empty color are needed for
            // the span.
            if (labelLength > 0) {
                if (model.nameColor.isNotEmpty()) {
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor(model.nameColor)), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            view.findViewById<TextView>(R.id.txtLabelView)!!.text = spannable
        }
    }
}
