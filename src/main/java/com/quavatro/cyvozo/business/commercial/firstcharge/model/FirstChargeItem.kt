/*
 * One first-charge offer: price, origin_price and an optional reward list, all defaulted.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FirstChargeItem(
        var price:Int = 0,
        var origin_price:Int = 0,
        var reward:ArrayList<RewardItem>? = null


):ProguardKeep
