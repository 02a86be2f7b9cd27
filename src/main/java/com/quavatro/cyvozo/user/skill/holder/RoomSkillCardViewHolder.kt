/*
 * Binds a `RoomSkillCardModel` row: divider, nick, portrait and, when the model has a skill card,
 * its icon, a one-line tag label and a gender icon. Views are looked up on every bind. Values set
 * in one branch are cleared in the other, because holders are reused. A null model leaves the row
 * exactly as the last bind left it.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R as AppR
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel
import app.fresco.util.FrescoLoader

class RoomSkillCardViewHolder(val view: View) : BaseRecyclerViewHolder<RoomSkillCardModel>(view) {
    override fun bind(position: Int, model: RoomSkillCardModel?) {
        super.bind(position, model)
        // Both branches set visibility, since a recycled holder may keep the state from its
        // previous position; only the row at position 0 hides the divider.
        view.findViewById<View>(R.id.lineView).visibility = if (position == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        model?.let {
            itemView.findViewById<TextView>(R.id.txtTitleView).text = it.nick
            itemView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView).let {imgThumbView->
                FrescoLoader.loadWithoutResize(imgThumbView, it.portrait, ImageRequest.CacheChoice.DEFAULT)
            }

            it.skillCardVO?.let { skillCardVO ->
                itemView.findViewById<SafetySimpleDraweeView>(R.id.iconLabelView).let { imageView->
                    FrescoLoader.loadWithoutResize(imageView, skillCardVO.icon, ImageRequest.CacheChoice.DEFAULT)
                }
                // length of the first tag, which gets highlighted in the name color
                var nameLength = 0
                val labelBuilder = StringBuilder()
                // The first tag of each attribute is joined with " | ". For example, tags
                // "Singer", "Lv3" and "Online" give "Singer | Lv3 | Online", with nameLength 6.
                // Attributes with no tags are skipped.
                skillCardVO.attributes?.forEachIndexed { index, attrModel ->
                    if (attrModel.tags.isNotEmpty()) {
                        if (index == 0) {
                            nameLength = attrModel.tags[0]?.content?.length?:0
                        } else if (labelBuilder.isNotEmpty()) {
                            labelBuilder.append(" | ")
                        }
                        labelBuilder.append(attrModel.tags[0]?.content?:"")
                    }
                }
                val spannable = SpannableStringBuilder(labelBuilder.toString())
                // The safe call lets a null `nameColor` count as absent; coloring needs both a
                // non-empty first tag and a non-empty color string.
                if (nameLength > 0 && skillCardVO.nameColor?.isNotEmpty() == true) {
                    // The span starts at 0 and covers exactly the first tag, because that tag is
                    // always appended first.
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor(skillCardVO.nameColor)), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                itemView.findViewById<TextView>(R.id.txtLabelView).text = spannable

                // A gender of 1 selects `a1j`; any other value selects `a1i`.
                itemView.findViewById<ImageView>(R.id.iconGenderView).setImageResource(if (it.gender == 1) AppR.drawable.a1j else AppR.drawable.a1i)
            } ?: run {
                itemView.findViewById<ImageView>(R.id.iconLabelView).setImageDrawable(null)
                itemView.findViewById<TextView>(R.id.txtLabelView).text = ""
                itemView.findViewById<ImageView>(R.id.iconGenderView).setImageDrawable(null)
            }

            // The listener is set again on each bind so the click reports this bind's model and
            // position; if the base `clickListener` is null, the click does nothing.
            itemView.findViewById<TextView>(R.id.btnChatView).setOnClickListener {btnChatView->
                clickListener?.onItemClick2(btnChatView, model, position)
            }
        }
    }
}
