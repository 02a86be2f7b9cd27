/*
 * Fills one order card from an OrderDetailModel and sends its two button taps to callbacks
 * supplied by the caller. The constructor sets the font and the click listeners once. Those
 * listeners read the holder's current item at tap time, so they stay correct after the holder is
 * rebound. bind sets the texts and the avatar, and sets each optional view's visibility from
 * orderType, which is fixed for each holder.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.main.order.OrderSelectGender
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.font.FontCache
import app.base.AppContext
import app.fresco.util.FrescoLoader

class OrderDetailViewHolder(
    itemView: View,
    val orderType: Int,
    onOverClick: ((data: OrderDetailModel, pos: Int) -> Unit)?,
    onBtnClick: ((data: OrderDetailModel, pos: Int) -> Unit)?
) : BaseRecyclerViewHolder<OrderDetailModel>(itemView) {

    init {
        itemView.findViewById<TextView>(id.tvTotalPrice)!!
                .setTypeface(
                        FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
                )
        itemView.findViewById<TextView>(id.tvOverBtn)!!.apply {
            setOnClickListener {
                // A tap before any item is bound does not invoke the callback.
                val item = item
                if (item != null) {
                    onOverClick?.invoke(item, position)
                }
            }
        }

        itemView.findViewById<TextView>(id.tvBtn)!!.apply {
            setOnClickListener {
                val item = item
                if (item != null) {
                    onBtnClick?.invoke(item, position)
                }
            }
        }
    }

    /**
     * Joins the gender label and each class_detail entry with "/". An entry with a non-zero tag_id
     * adds tag_text; an entry with tag_id 0 adds second_text followed by the ts string. Example:
     * entries (tag_id 3, "A") and (tag_id 0, second_text "B") give gender + "/A/B" + that string.
     */
    fun getTextUserDemand(orderModel: OrderDetailModel): String {
        val gender = when (orderModel.gender) {
            OrderSelectGender.MALE.gender -> AppContext.getString(R.string.abg)
            OrderSelectGender.FEMALE.gender -> AppContext.getString(R.string.abf)
            else -> AppContext.getString(R.string.l2)
        }
        val textClassDetail = orderModel.class_detail?.joinToString("/") {
            var text = ""
            if (it.tag_id != 0) {
                text += it.tag_text ?: ""
            } else {
                text += it.second_text ?: ""
                text += AppContext.getString(R.string.ts)
            }
            text
        } ?: ""
        // When there are no details, the gender label stands alone with no trailing slash.
        return (if (textClassDetail.isNotEmpty()) "$gender/" else gender) + textClassDetail
    }

    override fun bind(pos: Int, data: OrderDetailModel?) {
        super.bind(pos, data)
        if (data != null) {
            // The portrait URL is used only when the customer's id is non-zero and the portrait is
            // non-empty. A missing customer fails the portrait check and falls back to class_icon.
            val headUrl = if (data.customer?.id != 0 && data.customer?.portrait?.isNotEmpty() == true) data?.customer?.portraitUrl
                    ?: ""
            else data.class_icon
            FrescoLoader.load(
                    itemView.findViewById<SafetySimpleDraweeView>(id.sdvHead),
                    headUrl,
                    ImageRequest.CacheChoice.DEFAULT
            )
            itemView.findViewById<TextView>(id.tvOrderTypeName)!!.text = data.class_text
            itemView.findViewById<TextView>(id.tvPrice)!!.text =
                    AppContext.getString(R.string.w_, data.price)
            itemView.findViewById<TextView>(id.tvCount)!!.text =
                    AppContext.getString(R.string.wg, data.num)
            itemView.findViewById<TextView>(id.tvUserDemand)!!.text =
                    AppContext.getString(R.string.ve, getTextUserDemand(data))
            itemView.findViewById<TextView>(id.tvRemark)!!.text =
                    AppContext.getString(R.string.vg, data.note)
            itemView.findViewById<TextView>(id.tvTime)!!.text = data.durationTime
            // num is converted to Long first, so the product is not computed in Int arithmetic.
            itemView.findViewById<TextView>(id.tvTotalPrice)!!.text =
                    (data.num.toLong() * data.price).toString()

            // Every branch sets visibility on each bind because a recycled holder may still show
            // the previous item's state.
            itemView.findViewById<TextView>(id.tvCreateTime)!!.apply {
                val isVisible = when (orderType) {
                    3 -> {
                        text = AppContext.getString(R.string.va, data.createTimeString)
                        true
                    }
                    4 -> {
                        text = AppContext.getString(R.string.vs, data.commitTimeString)
                        true
                    }
                    else -> false
                }
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            itemView.findViewById<TextView>(id.tvOverBtn)!!.apply {
                visibility = if (orderType == 1) View.VISIBLE else View.GONE
            }

            itemView.findViewById<TextView>(id.tvBtn)!!.apply {
                // Elvis binds tighter than !=, so a missing customer counts as id -1 and type 1
                // still shows the button. Type 1 hides it only when the customer id is 0, while
                // types 2 and 5 always show it.
                visibility = if (orderType == 1 && data.customer?.id ?: -1 != 0 || orderType == 5 || orderType == 2) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    // Only types 1, 2 and 5 can reach this point, so the else branch serves type
                    // 2.
                    text = AppContext.getString(when (orderType) {
                        1 -> R.string.l3
                        5 -> R.string.f5
                        else -> R.string.vz
                    })
                }
            }

            // The status line is shown only for orderType 4, filled with status_text.
            itemView.findViewById<TextView>(id.tvOrderStatus)!!.apply {
                visibility = if (orderType == 4) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    text = AppContext.getString(R.string.vk, data.status_text)
                }
            }
        }
    }

}
