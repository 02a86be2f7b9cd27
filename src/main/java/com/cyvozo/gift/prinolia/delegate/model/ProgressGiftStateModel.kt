/*
 * Holds one progress gift's mutable state; numeric fields default to zero, text fields to null,
 * and unit defaults to the quantity code.
 */
package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

open class ProgressGiftStateModel : ProguardKeep {
    var countdown: Int = 0
    var max: Int = 0
    var desc: String? = null
    var icon: String? = null
    var id: Int = 0
    var counter: Int = 0
    var progress_type: Int = 0
    var unit: Int = TYPE_UNIT_NUM//1，数量 2，钻石
    companion object {
        const val TYPE_UNIT_NUM = 1
        const val TYPE_UNIT_DIAMOND = 2
    }
}
