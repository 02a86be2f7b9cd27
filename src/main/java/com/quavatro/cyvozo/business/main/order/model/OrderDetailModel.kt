/*
 * Holds one order's fields and derives display values through getters that recompute on every
 * read, so changes to the var fields show at once. Text getters resolve string resources through
 * GlobalContext, and the time getters scale the Int time fields by 1000 before formatting. The
 * companion constants name the codes stored in status and from.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.main.order.OrderSelectGender
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.pelvonia.amino.base.utils.text.TimeUtils
import java.io.Serializable

data class OrderDetailModel(
        var class_detail: List<OrderClassDetailModel>? = ArrayList(),
        var class_icon: String? = null,
        var class_id: Int = 0,
        var class_text: String? = null,
        var create_time: Int = 0,
        var duration: Int = 0,
        var gender: Int = 0,
        var note: String? = null,
        var num: Int = 0,
        var order_id: String? = "",
        var price: Int = 0,
        var live_id: String? = null,
        val status: Int = 0,
        var status_text: String? = null,
        var commit_time: Int = 0,
        var customer_pay_diamond: Int = 0,
        var receiver_gain_taro: Int = 0,
        var may_receiver_gain_taro: Long = 0,
        var customer: OrderUserInfoModel? = null,
        var receiver: OrderUserInfoModel? = null,
        var from:Int,
        var from_text: String? = null,
        var count_down: Int = 0
) : ProguardKeep, Serializable {
    companion object {
        const val ORDER_STATUS_TO_BE_PAID = 1 //待付款
        const val ORDER_STATUS_PAID = 2 //已付款
        const val ORDER_STATUS_CANCELED = 3 //已取消
        const val ORDER_STATUS_SERVICING = 4 //服务中
        const val ORDER_STATUS_FINISH = 5 //已结束

        const val ORDER_FROM_ROOM = 1 //来自房间
        const val ORDER_FROM_SKILL = 2 //来自技能列表接口
    }

    /**
     * Int product: num 3 and price 20 give 60.
     */
    val totalPrice: Int
        get() = num * price

    /**
     * Passes duration / 60 and duration % 60 as format arguments, so 125 gives 2 and 5.
     */
    val durationTime: String
        get() = GlobalContext.getString(R.string.vx, duration / 60, duration % 60)

    // Gender label, followed by the class detail texts joined with "/"
    val commandString: String
        get() {
            val header = GlobalContext.getString(when (gender) {
                OrderSelectGender.MALE.gender -> R.string.abg
                OrderSelectGender.FEMALE.gender -> R.string.abf
                else -> R.string.l2
            })
            // A null list yields an empty string; entries with a nonzero tag_id use tag_text, and
            // the rest append the R.string.ts text to second_text.
            val textClassDetail = class_detail?.joinToString(separator = "/") {
                if (it.tag_id != 0) it.tag_text ?: ""
                else (it.second_text ?: "") + GlobalContext.getString(R.string.ts)
            } ?: ""
            // The slash after the header is added only when there is detail text, so details a and
            // b give header/a/b, and no details give the header alone.
            return (if (textClassDetail.isNotEmpty()) "$header/" else header) + textClassDetail
        }

    /**
     * Widening to Long before multiplying by 1000 keeps large second values from overflowing Int.
     */
    val commitTimeString: String
        get() = TimeUtils.formatTimestamp(commit_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")

    val createTimeString: String
        get() {
            return TimeUtils.formatTimestamp(create_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")
        }
}
