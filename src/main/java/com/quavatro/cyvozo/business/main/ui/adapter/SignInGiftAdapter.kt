/*
 * Shows the seven-day sign-in gift strip, binding each row from a SignInGiftModel by its position.
 * The position picks the day label, the fixed picture from giftImages and, for the seventh row, a
 * wider image. The model supplies only state, name and count: state 1 shows the received mark and
 * state 2 marks the row selected. The image width is restored on every bind because rows are
 * recycled.
 */
package com.quavatro.cyvozo.business.main.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.main.model.SignInGiftModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import app.base.AppContext
import app.util2.DensityUtils
import app.font.FontCache

/**
 * 签到礼物列表Adapter
 */
class SignInGiftAdapter : BaseNewRecyclerAdapter<SignInGiftModel>() {

    /**
     * 138dp converted to pixels once and used only as the seventh row's image width.
     */
    private val itemWidth = DensityUtils.dp2px(AppContext.getAppContext(), 138F)
    val typeface = FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")
    /**
     * Seven pictures indexed by position; a row past the seventh keeps whatever picture its
     * recycled view last showed.
     */
    private val giftImages = intArrayOf(R.drawable.agj, R.drawable.agk, R.drawable.agl, R.drawable.agm, R.drawable.agn, R.drawable.ago, R.drawable.agp)

    init {
        setItemLayout(R.layout.m5)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<SignInGiftModel> {
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerViewHolder<SignInGiftModel>(itemView) {
        /**
         * Taken from the freshly inflated layout when the holder is built, so a holder reused
         * after showing the seventh row can shrink back to the layout's own width.
         */
        private val defaultImageWidth = itemView.findViewById<ImageView>(CyvozoR.id.ivGift).layoutParams.width

        override fun bind(position: Int, data: SignInGiftModel?) {
            super.bind(position, data)
            if (data == null) return
            val tvDay = itemView.findViewById<TextView>(CyvozoR.id.tvDay)
            val tvGiftNum = itemView.findViewById<TextView>(CyvozoR.id.tvGiftNum)
            val imageView = itemView.findViewById<ImageView>(CyvozoR.id.ivGift)
            val ivReceivedState = itemView.findViewById<ImageView>(CyvozoR.id.ivReceivedState)
            val tvGiftName = itemView.findViewById<TextView>(CyvozoR.id.tvGiftName)

            //第七天礼物的宽度单独处理
            if (position == 6) {
                val layoutParam = imageView.layoutParams
                layoutParam.width = itemWidth
                imageView.layoutParams = layoutParam
            } else if (imageView.layoutParams.width != defaultImageWidth) {
                val layoutParam = imageView.layoutParams
                layoutParam.width = defaultImageWidth
                imageView.layoutParams = layoutParam
            }

            //图片
            if (position in giftImages.indices) {
                // The bounds check keeps a list longer than giftImages from indexing out of range.
                imageView.setImageResource(giftImages[position])
            }

            //状态为1时显示领取标记
            ivReceivedState.visibility = if (data.state == 1) View.VISIBLE else View.GONE

            //签到第几天
            tvDay.text = (position + 1).toString()

            //状态为2时设为选中
            itemView.rootView.isSelected = data.state == 2

            //礼物名
            tvGiftName.text = data.name ?: ""

            //礼物数量
            tvGiftNum.text = AppContext.getString(R.string.a6m, data.count)
            // The typeface is loaded once per adapter and applied again on each bind.
            tvGiftNum.typeface = typeface
        }
    }
}
