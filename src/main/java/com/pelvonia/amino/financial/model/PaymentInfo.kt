/*
 * One recharge option from the recharge page configuration, filled by Gson. The pay_money key maps
 * to payMoney, and selected holds the option's selection state on screen, which toString leaves
 * out.
 */
package com.pelvonia.amino.financial.model

import com.pelvonia.amino.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

/**
 *充值页 对应的配置信息
 */
class PaymentInfo : ProguardKeep {
    var num = 0//赠送数量
    var desc: String? = null
    var id = 0
    var gold = 0
    @SerializedName("pay_money")
    var payMoney = 0
    var pid: String = ""

    var selected: Boolean = false//当前是否选中
    var worthWhile: Int = 0
    override fun toString(): String {
        return "PaymentInfo [id=$id, gold=$gold, payMoney=$payMoney, num=$num, desc=$desc, pid=$pid]"
    }
}
