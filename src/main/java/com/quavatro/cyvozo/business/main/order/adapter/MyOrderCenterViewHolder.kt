/*
 * Binds one order row and routes its taps. role decides once whether the row shows the receiver or
 * the customer, and that choice drives the avatar, name, totals, action buttons and the user
 * opened on tap. bind fills every view from an OrderDetailModel. bindRemainChargeTime redraws only
 * the countdown and is also called by MyOrderCenterAdapter on each timer tick. Positive and
 * negative taps go, with the item and its position, to callbacks handed in through the adapter.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import app.font.FontCache
import app.fresco.util.FrescoLoader
import app.base.AppContext

class MyOrderCenterViewHolder(itemView: View, private val role: Int,
                              private val onNegativeClick: ((data: OrderDetailModel, position: Int) -> Unit)?,
                              private val onPositiveClick: ((data: OrderDetailModel, position: Int) -> Unit)?) :
        BaseRecyclerViewHolder<OrderDetailModel>(itemView), View.OnClickListener {

    /**
     * Only role 1 counts as receiver; any other value takes the customer side.
     */
    private val isReceiver = role == 1

    /**
     * All six tappable views report to onClick, which tells them apart by view id.
     */
    init {
        itemView.findViewById<TextView>(R.id.tvTotal)!!.typeface =
                FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
        itemView.findViewById<View>(R.id.tvComplaint)!!.setOnClickListener(this)
        itemView.findViewById<View>(R.id.tvContact)!!.setOnClickListener(this)
        itemView.findViewById<View>(R.id.tvPositive)!!.setOnClickListener(this)
        itemView.findViewById<View>(R.id.tvNegative)!!.setOnClickListener(this)
        itemView.findViewById<View>(R.id.tvName)!!.setOnClickListener(this)
        itemView.findViewById<View>(R.id.sdvHead)!!.setOnClickListener(this)
    }

    override fun bind(position: Int, data: OrderDetailModel?) {
        super.bind(position, data)

        // With null data the row keeps whatever it showed before, since nothing below runs.
        data ?: return

        // 头像
        FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(R.id.sdvHead),
                (if (isReceiver) data.receiver else data.customer)?.portraitUrl ?: "", ImageRequest.CacheChoice.DEFAULT)

        // 倒计时
        bindRemainChargeTime(data.from, data.status, data.count_down)

        // 用户名
        itemView.findViewById<TextView>(R.id.tvName)!!.text = (if (isReceiver) data.receiver else data.customer)?.getUnicodeNick(true)

        // 类型
        itemView.findViewById<TextView>(R.id.tvOrderType)!!.text = data.from_text

        // 状态
        itemView.findViewById<TextView>(R.id.tvCancelFlag)!!.text = data.status_text

        // 技能
        FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(R.id.sdvSkill)
                , data.class_icon, ImageRequest.CacheChoice.DEFAULT)
        itemView.findViewById<TextView>(R.id.tvSkill)!!.text = data.class_text

        // 价格
        itemView.findViewById<TextView>(R.id.tvPrice)!!.text = AppContext.formatString(R.string.w_, data.price)
        itemView.findViewById<TextView>(R.id.tvNum)!!.text = AppContext.formatString(R.string.wg, data.num)
        // The total price line shows only for the non-receiver side, and its text is set only
        // then.
        itemView.findViewById<TextView>(R.id.tvTotalPrice)!!.visibility = if (!isReceiver) View.VISIBLE else View.GONE
        if (!isReceiver)
            itemView.findViewById<TextView>(R.id.tvTotalPrice)!!.text = AppContext.formatString(R.string.wi, data.totalPrice)
        // Label and value follow the same three-way choice. The receiver sees totalPrice.
        // Otherwise receiver_gain_taro is shown when it is nonzero or status is 3, and
        // may_receiver_gain_taro in every other case. For example, a non-receiver row with status
        // 2 and receiver_gain_taro 0 shows may_receiver_gain_taro.
        itemView.findViewById<TextView>(R.id.tvTotalDes)!!.text = AppContext.getString(
                if (isReceiver) R.string.j4
                else if ((!isReceiver && data.receiver_gain_taro != 0) || data.status == 3) R.string.yt
                else R.string.r_)
        itemView.findViewById<TextView>(R.id.tvTotal)!!.text =
                if (isReceiver) data.totalPrice.toString()
                else if ((!isReceiver && data.receiver_gain_taro != 0) || data.status == 3) data.receiver_gain_taro.toString()
                else data.may_receiver_gain_taro.toString()
        itemView.findViewById<TextView>(R.id.tvUnit)!!.text = AppContext.getString(if (isReceiver) R.string.aay else R.string.a9u)

        // 操作
        itemView.findViewById<TextView>(R.id.tvPositive)!!.visibility = View.GONE
        // Both buttons start hidden so a recycled row does not keep buttons from its previous
        // order; the branches below reveal only those this combination of from, status and role
        // uses.
        itemView.findViewById<TextView>(R.id.tvNegative)!!.visibility = View.GONE

        // The cases are checked in order and only the first match applies; any other combination
        // leaves both buttons hidden.
        if (isReceiver && data.status == 1) {
            itemView.findViewById<TextView>(R.id.tvPositive)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvNegative)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPositive)!!.text = AppContext.getString(R.string.x6)
            itemView.findViewById<TextView>(R.id.tvNegative)!!.text = AppContext.getString(R.string.f5)

        } else if (data.from == 2 && isReceiver && data.status == 2) {
            itemView.findViewById<TextView>(R.id.tvNegative)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvNegative)!!.text = AppContext.getString(R.string.f5)
        } else if (data.from == 2 && !isReceiver && data.status == 2) {
            itemView.findViewById<TextView>(R.id.tvPositive)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvNegative)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPositive)!!.text = AppContext.getString(R.string.a1)
            itemView.findViewById<TextView>(R.id.tvNegative)!!.text = AppContext.getString(R.string.z9)
        } else if (isReceiver && data.status == 4) {
            itemView.findViewById<TextView>(R.id.tvPositive)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPositive)!!.text = AppContext.getString(R.string.w6)
        }

        // 投诉
        itemView.findViewById<TextView>(R.id.tvComplaint)!!.visibility =
                if (data.from == 1) {
                    // Complaint stays visible unless from is 1 or 2 and the matching role and
                    // status pair holds; any other from value always shows it.
                    if (isReceiver && data.status == 1) View.GONE else View.VISIBLE
                } else if (data.from == 2) {
                    if ((isReceiver && data.status == 1) || (!isReceiver && data.status == 2)) View.GONE else View.VISIBLE
                } else View.VISIBLE

    }

    /**
     * remainTime is in seconds, and a value of 0 or less hides the countdown whatever the status.
     */
    fun bindRemainChargeTime(from: Int, status: Int, remainTime: Int) {

        if (remainTime <= 0) {
            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.visibility = View.GONE
            return
        }

        // Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5. Hours are not
        // capped at 24.
        val remainHour = remainTime / 3600
        val remainMinute = (remainTime - remainHour * 3600) / 60
        val remainSecond = remainTime % 60

        // Which statuses show a countdown, and which format string they use, depends on from. Any
        // from other than 1 or 2 hides it, and hidden cases get empty text.
        if (from == 2) {

            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.visibility =
                    if ((status == 1 && isReceiver) || status == 2 || status == 4) View.VISIBLE
                    else View.GONE

            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.text =
                    if (status == 1 && isReceiver) AppContext.formatString(R.string.zb, remainHour, remainMinute, remainSecond)
                    else if (status == 2) AppContext.formatString(R.string.za, remainHour, remainMinute, remainSecond)
                    else if (status == 4) AppContext.formatString(R.string.d4, remainHour, remainMinute, remainSecond)
                    else ""

        } else if (from == 1) {

            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.visibility =
                    if (status == 2) View.VISIBLE
                    else View.GONE

            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.text =
                    if (status == 2) AppContext.formatString(R.string.d4, remainHour, remainMinute, remainSecond)
                    else ""
        } else {
            itemView.findViewById<TextView>(R.id.tvRemainChargeTime)!!.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        val context = itemView.context
        when (v?.id) {
            R.id.tvName, R.id.sdvHead -> {
                // Falls back to uid 0 when the row has no item or the chosen user is missing, so
                // the route still opens.
                val uid = with(getItem()) { if (isReceiver) this?.receiver?.id else this?.customer?.id } ?: 0
                DMGT.openUserHome(context, uid)
            }
            R.id.tvNegative -> {
                // The callbacks fire only while the holder has an item, and they receive the
                // position from getItemPosition.
                getItem()?.let {
                    onNegativeClick?.invoke(it, getItemPosition())
                }
            }
            R.id.tvPositive -> {
                getItem()?.let {
                    onPositiveClick?.invoke(it, getItemPosition())
                }
            }
            R.id.tvContact -> {
                val uid = with(getItem()) { if (isReceiver) this?.receiver?.id else this?.customer?.id } ?: 0
                DMGT.openUserInfo(context, uid.toLong(), 1, false)
            }
            // Opens user info for the fixed id 100542, the same for every row, not the row's own
            // user.
            R.id.tvComplaint -> DMGT.openUserInfo(itemView.context, 100542, 1, false)
        }

    }
}
